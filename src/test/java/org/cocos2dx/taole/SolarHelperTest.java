/*
 * Robolectric tests exercise SolarHelper's static API and read its effects from log output. Each
 * event, profile or preset change appears as one INFO-level JSON record under the SolarEngine tag,
 * and Lua callbacks appear as lines under Cocos2dxLuaJavaBridge. SolarHelper and
 * SolarEngineManager keep static state, so reset() restores the public config and clears their
 * private statics by reflection before every test. Most tests call init first, because calls made
 * before init are skipped.
 */
package org.cocos2dx.taole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.Log;

import com.reyun.solar.engine.SolarEngineManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SolarHelperTest {
    @Before
    public void reset() throws Exception {
        // The public config fields are restored here because some tests change them, and init
        // refuses to start while APPKEY or USER_CODE is empty.
        SolarHelper.DebugLog = false;
        SolarHelper.DebugSdk = false;
        SolarHelper.APPKEY = "key";
        SolarHelper.USER_CODE = "user";
        set(SolarHelper.class, "_sdkIns", null);
        set(SolarHelper.class, "_context", null);
        set(SolarHelper.class, "_solarEnginePreInited", false);
        set(SolarHelper.class, "_attributionLuaCallback", 0);
        set(SolarHelper.class, "_solarEngineChannel", null);
        set(SolarEngineManager.class, "instance", null);
    }

    /**
     * Writes a static field regardless of access. The null target works only because every field
     * set through here is static.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void init() {
        // "ch1" is the channel later records carry until setChannel changes it.
        SolarHelper.init(RuntimeEnvironment.getApplication(), "ch1");
    }

    /**
     * Only INFO-level lines under the tag are parsed as records; lines at other levels are
     * ignored.
     */
    private static List<JSONObject> records() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SolarEngine")) {
            if (item.type == Log.INFO) out.add(new JSONObject(item.msg));
        }
        return out;
    }

    /**
     * Returns the most recent record; throws if no record has been logged yet.
     */
    private static JSONObject last() throws Exception {
        List<JSONObject> all = records();
        return all.get(all.size() - 1);
    }

    /** The record's values for the keys, joined with spaces. */
    private static String pick(JSONObject r, String... keys) {
        StringBuilder out = new StringBuilder();
        // opt returns null for a missing key, which prints as "null", while an empty string prints
        // as nothing. For example, channel, visitorId and accountId with an empty account give
        // "ch2 v ".
        for (String key : keys) out.append(out.length() > 0 ? " " : "").append(r.opt(key));
        return out.toString();
    }

    private static List<String> bridge() {
        // Keeps only the messages, in logging order; Stream.toList needs Java 16 or later.
        return ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().map(item -> item.msg).toList();
    }

    @Test
    public void s1InitSetsVisitorIdToDistinctId() {
        init();
        assertTrue(SolarHelper.valid());
        // The distinct id is 36 characters long, and the visitor id starts out equal to it.
        assertEquals(36, SolarHelper.getDistinctId().length());
        assertEquals(SolarHelper.getDistinctId(), SolarHelper.getVisitorID());
    }

    @Test
    public void s2IdentityGoesIntoRecords() throws Exception {
        init();
        SolarHelper.loginWithAccountID("acc");
        SolarHelper.track("e", "{}", "{}");
        String id = SolarHelper.getDistinctId();
        assertEquals("acc", SolarHelper.getAccountID());
        // After login, each record carries the account, the channel from init, and the distinct
        // and visitor ids, which are still equal.
        assertEquals("acc ch1 " + id + " " + id, pick(last(), "accountId", "channel", "distinctId", "visitorId"));
        SolarHelper.setChannel("ch2");
        SolarHelper.setVisitorID("v");
        // logout clears only the account id. The channel and visitor set just before survive, so
        // the record ends with an empty accountId.
        SolarHelper.logout();
        SolarHelper.track("e", "{}", "{}");
        assertEquals("", SolarHelper.getAccountID());
        assertEquals("ch2 v ", pick(last(), "channel", "visitorId", "accountId"));
    }

    @Test
    public void s3SuperPropertiesSetUnsetClear() throws Exception {
        init();
        SolarHelper.setSuperProperties("{\"a\":\"1\",\"b\":\"2\"}");
        // Call properties override super properties key by key: b from the call wins, and a comes
        // from the supers. Unsetting a and then clearing the set leave {"b":"2"} and then {}.
        SolarHelper.track("e", "{}", "{\"b\":\"x\"}");
        assertEquals("{\"a\":\"1\",\"b\":\"x\"}", last().getString("properties"));
        SolarHelper.unsetSuperProperty("a");
        SolarHelper.track("e", "{}", "{}");
        assertEquals("{\"b\":\"2\"}", last().getString("properties"));
        SolarHelper.clearSuperProperties();
        SolarHelper.track("e", "{}", "{}");
        assertEquals("{}", last().getString("properties"));
    }

    @Test
    public void s4PresetEventProperties() throws Exception {
        init();
        SolarHelper.setPresetEvent(1, "{\"k\":\"v\"}");
        // The assertion shows that type 1 is stored under START inside presetProperties.
        assertEquals("{\"START\":{\"k\":\"v\"}}", last().getString("presetProperties"));
    }

    @Test
    public void s5AttributionReachesLuaOnceThenNoMore() throws Exception {
        init();
        SolarHelper.getAttributionData(7);
        // Requesting attribution does not call Lua by itself; the call happens only when data
        // arrives.
        assertTrue(bridge().isEmpty());
        ShadowLooper.idleMainLooper();
        // An empty attribution object reaches Lua as errCode 1, and the function id is released
        // right after, so it is called only once.
        SolarHelper.onAttributionData(new JSONObject());
        assertEquals(List.of("callLuaFunctionWithString 7 {\"errCode\":1}", "releaseLuaFunction 7"), bridge());
        // A new request with a new id receives non-empty data unchanged. Index 2 is its line,
        // after the two lines from id 7.
        SolarHelper.getAttributionData(8);
        SolarHelper.onAttributionData(new JSONObject().put("media", "m"));
        assertEquals("callLuaFunctionWithString 8 {\"media\":\"m\"}", bridge().get(2));
    }

    @Test
    public void s6AdImpressionAndClick() throws Exception {
        init();
        // customProperties is a JSON string inside JSON, escaped twice in Java, and the record
        // shows it as a parsed object.
        SolarHelper.trackAdImpression("{\"adNetworkPlatform\":\"p\",\"mediationPlatform\":\"m\",\"adType\":1,"
                + "\"adNetworkAppID\":\"a\",\"adNetworkADID\":\"d\",\"ecpm\":2.5,\"currencyType\":\"CNY\","
                + "\"customProperties\":\"{\\\"c\\\":1}\"}");
        SolarHelper.trackAdClick("{\"adNetworkPlatform\":\"p\",\"mediationPlatform\":\"m\",\"adType\":2,\"adNetworkADID\":\"d\"}");
        List<JSONObject> r = records();
        assertEquals("ad_impression 2.5 {\"c\":1}", pick(r.get(0), "event", "ecpm", "properties"));
        assertEquals("ad_click 2", pick(r.get(1), "event", "adType"));
    }

    @Test
    public void s7PurchaseOrderAttrRegisterLogin() throws Exception {
        init();
        // The shared payment fields are reused for both the IAP input and the order input.
        String pay = "\"orderId\":\"o\",\"payAmount\":6,\"currencyType\":\"CNY\",\"payType\":\"wx\"";
        SolarHelper.trackIAP("{" + pay + ",\"productId\":\"p\",\"productName\":\"n\",\"productNum\":1}");
        SolarHelper.trackOrder("{" + pay + "}");
        StringBuilder attr = new StringBuilder("{\"attributionPlatform\":\"x\"");
        // Each attribution key gets its own name as its value, so the record's adCreativeName must
        // equal "adCreativeName".
        for (String k : "adNetwork subChannel adAccountId adAccountName adCampaignId adCampaignName adOfferId adOfferName adCreativeId adCreativeName".split(" ")) {
            attr.append(",\"").append(k).append("\":\"").append(k).append('"');
        }
        SolarHelper.trackAppAttr(attr + "}");
        SolarHelper.trackRegister("{\"regType\":\"phone\"}");
        SolarHelper.trackLogin("{\"loginType\":\"phone\"}");
        List<JSONObject> r = records();
        // Records appear in call order: purchase, order, attribution, register, login.
        assertEquals("purchase o p 1", pick(r.get(0), "event", "orderId", "productId", "payStatus"));
        assertEquals("order success", pick(r.get(1), "event", "status"));
        assertEquals("attribution adCreativeName", pick(r.get(2), "event", "adCreativeName"));
        assertEquals("register phone", pick(r.get(3), "event", "regType"));
        assertEquals("login phone", pick(r.get(4), "event", "loginType"));
    }

    @Test
    public void s8CustomEvent() throws Exception {
        init();
        // The second argument becomes presetProperties and the third becomes properties.
        SolarHelper.track("boss", "{\"p\":1}", "{\"c\":2}");
        assertEquals("boss {\"c\":2} {\"p\":1}", pick(last(), "event", "properties", "presetProperties"));
    }

    @Test
    public void s9DurationEvent() throws Exception {
        init();
        SolarHelper.eventStart("stage");
        // Robolectric's SystemClock.sleep advances the fake clock by exactly this amount, so the
        // recorded duration is exactly 1500.
        SystemClock.sleep(1500);
        SolarHelper.eventFinish("stage", "{\"customProperties\":\"{\\\"r\\\":1}\"}");
        // Starting with a second argument and finishing at once, with no clock change, gives
        // duration 0 and empty properties.
        SolarHelper.eventStart("menu", "x");
        SolarHelper.eventFinish("menu", "{}");
        List<JSONObject> r = records();
        assertEquals("stage 1500 {\"r\":1}", pick(r.get(0), "event", "duration", "properties"));
        assertEquals("menu 0 {}", pick(r.get(1), "event", "duration", "properties"));
    }

    @Test
    public void s10UserProperties() throws Exception {
        init();
        // Trace: the first init gives lv 1 and name a; the second init only adds the missing vip
        // 0; update sets name to b; add makes lv 1+2=3; append joins tags into [x,y]; unset
        // removes vip.
        SolarHelper.userInit("{\"lv\":1,\"name\":\"a\"}");
        SolarHelper.userInit("{\"lv\":5,\"vip\":0}");
        SolarHelper.userUpdate("{\"name\":\"b\"}");
        SolarHelper.userAdd("{\"lv\":2}");
        SolarHelper.userAppend("{\"tags\":[\"x\"]}");
        SolarHelper.userAppend("{\"tags\":[\"y\"]}");
        SolarHelper.userUnset("{\"vip\":0}");
        assertEquals("{\"lv\":3,\"name\":\"b\",\"tags\":[\"x\",\"y\"]}", last().getString("profile"));
        // Type 1 deletes by visitor id and the no-argument form deletes by account id; both leave
        // an empty profile.
        SolarHelper.userDelete(1);
        assertEquals("DELETE_BY_VISITORID {}", pick(last(), "user", "profile"));
        SolarHelper.userInit("{\"lv\":1}");
        SolarHelper.userDelete();
        assertEquals("DELETE_BY_ACCOUNTID {}", pick(last(), "user", "profile"));
    }

    @Test
    public void s11DebugLogAndDebugSdk() throws Exception {
        // Both answer "OK" before init. Init then runs in debug mode: records carry debug true,
        // the first SolarEngine line names the key and user, and SolarHelper logs its JSON input
        // at DEBUG.
        assertEquals("OK", SolarHelper.debugLog());
        assertEquals("OK", SolarHelper.debugSdk());
        init();
        SolarHelper.track("e", "{}", "{}");
        assertTrue(last().getBoolean("debug"));
        assertTrue(ShadowLog.getLogsForTag("SolarEngine").get(0).msg.startsWith("initialize appKey=key userId=user"));
        assertTrue(ShadowLog.getLogsForTag("SolarHelper").stream().anyMatch(i -> i.type == Log.DEBUG && i.msg.endsWith("jsonStr={}")));
    }

    @Test
    public void everyCallBeforeInitIsSkipped() throws Exception {
        // Every entry point is called without init. None may log a record, call Lua or return a
        // non-empty id.
        SolarHelper.setSuperProperties("{\"a\":\"1\"}");
        SolarHelper.track("e", "{}", "{}");
        SolarHelper.userInit("{\"lv\":1}");
        SolarHelper.setPresetEvent(0, "{}");
        SolarHelper.getAttributionData(3);
        SolarHelper.onAttributionData(new JSONObject());
        assertEquals("", SolarHelper.getDistinctId() + SolarHelper.getVisitorID() + SolarHelper.getAccountID());
        assertTrue(ShadowLog.getLogsForTag("SolarEngine").isEmpty());
        assertTrue(bridge().isEmpty());
    }

    @Test
    public void initRefusedWhileAppKeyOrUserCodeIsEmpty() {
        // valid stays false while either field is empty. A later init with both fields set still
        // succeeds, so a refused init does not block a retry.
        SolarHelper.APPKEY = "";
        init();
        assertFalse(SolarHelper.valid());
        SolarHelper.APPKEY = "key";
        SolarHelper.USER_CODE = "";
        init();
        assertFalse(SolarHelper.valid());
        SolarHelper.USER_CODE = "user";
        init();
        assertTrue(SolarHelper.valid());
    }

    @Test
    public void badJsonDropsOnlyThatEvent() throws Exception {
        init();
        // A malformed preset, malformed properties, a malformed nested customProperties and a
        // register with no regType each drop only their own event; the good event after them still
        // logs.
        SolarHelper.track("bad", "{", "{}");
        SolarHelper.track("bad", "{}", "nope");
        SolarHelper.trackLogin("{\"loginType\":\"a\",\"customProperties\":\"{\"}");
        SolarHelper.trackRegister("{}");
        SolarHelper.track("good", "{}", "{}");
        assertEquals(1, records().size());
        assertEquals("good", last().getString("event"));
    }

    @Test
    public void outOfRangePresetOrDeleteTypeDoesNothing() throws Exception {
        init();
        SolarHelper.userInit("{\"lv\":1}");
        // Preset types 4 and -1 and delete type 2 are all outside the accepted range. None of them
        // logs, so the userInit record stays last.
        SolarHelper.setPresetEvent(4, "{}");
        SolarHelper.setPresetEvent(-1, "{}");
        SolarHelper.userDelete(2);
        assertEquals(1, records().size());
        assertEquals("{\"lv\":1}", last().getString("profile"));
    }
}
