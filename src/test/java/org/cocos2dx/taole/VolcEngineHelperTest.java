/*
 * Robolectric tests exercise VolcEngineHelper's static API, which starts a conversion component
 * and AppLog, then turns JSON from the game into AppLog events. Each event is read back as one
 * JSON record per log line under the AppLog tag, holding the event name and params. setUp clears
 * the helper's context and channel, and restart() wipes bInited and AppLog's config and ids the
 * way a new process would. The required order is preInit with an activity and a channel, then
 * Init; runAll's table checks how each entry point maps its input to event params.
 */
package org.cocos2dx.taole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.applog.AppLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VolcEngineHelperTest {

	/**
	 * Lenient JSON with single quotes and unquoted keys. The %s slot takes the amount, so one
	 * template covers whole and fractional values.
	 */
	private static final String PURCHASE = "{goodsType:'gem',goodsName:'pack',orderId:'o1',productNum:1,payType:'wx',currencyType:'CNY',success:true,payAmount:%s}";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		set(VolcEngineHelper.class, "_context", null);
		set(VolcEngineHelper.class, "_volcEngineChannel", null);
		// restart runs before the config is set, so every test begins uninitialised.
		restart();
		VolcEngineHelper.APPKEY = "10001";
		VolcEngineHelper.USER_CODE = "user";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Forgets bInited and AppLog's state, as a new process would. */
	private static void restart() throws Exception {
		set(VolcEngineHelper.class, "bInited", false);
		set(AppLog.class, "config", null);
		for (String f : new String[] { "did", "iid", "ssid", "userUniqueId" })
			set(AppLog.class, f, "");
	}

	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * preInit records the activity and channel, and Init starts only once both exist and the
	 * config is complete.
	 */
	private void start() {
		VolcEngineHelper.preInit(activity, "taptap");
		VolcEngineHelper.Init();
	}

	private static List<JSONObject> records() throws Exception {
		List<JSONObject> r = new ArrayList<>();
		// Every line under AppLog must parse as JSON, or this throws.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog"))
			r.add(new JSONObject(item.msg));
		return r;
	}

	private static JSONObject last() throws Exception {
		List<JSONObject> r = records();
		return r.get(r.size() - 1);
	}

	/**
	 * Flattens one level into sorted string values, so key order and number-versus-string values
	 * do not matter. For example, {num:2} and {num:'2'} both give num=2.
	 */
	private static Map<String, String> flat(JSONObject o) {
		Map<String, String> m = new TreeMap<>();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			m.put(k, String.valueOf(o.opt(k)));
		}
		return m;
	}

	/**
	 * Row layout: the call, the expected event name, the input, and the expected params.
	 */
	private static Object[] row(Consumer<String> call, String event, String in, String params) {
		return new Object[] { call, event, in, params };
	}

	/**
	 * For calls whose params equal their input.
	 */
	private static Object[] row(Consumer<String> call, String event, String in) {
		return row(call, event, in, in);
	}

	/** Makes each call in turn; each must log one record with its event name and params. */
	@SuppressWarnings("unchecked")
	private void runAll(Object[]... rows) throws Exception {
		// Each table test inits fresh here before making its calls.
		start();
		for (Object[] row : rows)
			((Consumer<String>) row[0]).accept((String) row[2]);
		List<JSONObject> recs = records();
		// Each call must log exactly one record, matched to its row by position.
		assertEquals(rows.length, recs.size());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][1], recs.get(i).getString("event"));
			assertEquals(flat(new JSONObject((String) rows[i][3])), flat(recs.get(i).getJSONObject("params")));
		}
	}

	@Test
	public void initStartsConversionAndAppLogOnce() throws Exception {
		start();
		// The second Init must not start conversion again: only one BDConvert line is allowed.
		VolcEngineHelper.Init();
		assertTrue(VolcEngineHelper.valid());
		assertEquals(1, ShadowLog.getLogsForTag("BDConvert").size());
		VolcEngineHelper.OnCustomEvent("opened", "{}");
		JSONObject r = last();
		// Every record carries the app id, the channel given to preInit and a positive time.
		assertEquals("10001", r.getString("app_id"));
		assertEquals("taptap", r.getString("channel"));
		assertTrue(r.getLong("time") > 0);
	}

	@Test
	public void idsKeepDidAcrossRestarts() throws Exception {
		start();
		String did = VolcEngineHelper.GetDid(), iid = VolcEngineHelper.GetIid(), ssid = VolcEngineHelper.GetSsid();
		assertFalse(did.isEmpty() || iid.isEmpty() || ssid.isEmpty());
		VolcEngineHelper.OnCustomEvent("opened", "{}");
		JSONObject r = last();
		assertEquals(did + iid + ssid, r.getString("did") + r.getString("iid") + r.getString("ssid"));
		restart();
		// Init alone is enough after a restart because the helper's context and channel survive.
		// The did survives too, while iid and ssid are new.
		VolcEngineHelper.Init();
		assertEquals(did, VolcEngineHelper.GetDid());
		assertNotEquals(iid, VolcEngineHelper.GetIid());
		assertNotEquals(ssid, VolcEngineHelper.GetSsid());
	}

	@Test
	public void userUniqueIdGoesIntoRecords() throws Exception {
		start();
		VolcEngineHelper.SetUserUniqueID("{userUniqueId:42}");
		VolcEngineHelper.OnCustomEvent("opened", "{}");
		// The number 42 from the input must read back as "42" in user_unique_id.
		assertEquals("42", last().getString("user_unique_id"));
	}

	@Test
	public void gameReportEvents() throws Exception {
		String goods = "{goods_type:'gem',goods_name:'pack',goods_id:'g1',num:2,success:true}";
		// Register and purchase rename camelCase input keys to snake_case params, such as regType
		// to reg_type and payAmount to pay_amount; every other row passes its input through
		// unchanged.
		runAll(row(VolcEngineHelper::OnEventRegister, "register", "{regType:'phone',success:true}", "{reg_type:'phone',success:true}"),
				row(VolcEngineHelper::OnEventPurchase, "purchase", String.format(PURCHASE, 6),
						"{goods_type:'gem',goods_name:'pack',order_id:'o1',product_num:1,pay_type:'wx',currency_type:'CNY',success:true,pay_amount:6}"),
				row(VolcEngineHelper::OnAccessAccount, "access_account", "{account_type:'qq',success:false}"),
				row(VolcEngineHelper::OnAccessPaymentChannel, "access_payment_channel", "{pay_channel:'wx',success:true}"),
				row(VolcEngineHelper::OnAddCart, "add_cart", goods),
				row(VolcEngineHelper::OnAddToFavorite, "add_to_favourite", goods),
				row(VolcEngineHelper::OnCheckOut, "check_out", goods.replace("}", ",vir:true,vir_type:'coin',currency_type:'CNY',price:30}")),
				row(VolcEngineHelper::OnCreateGameRole, "create_gamerole", "{role_id:'r1'}"),
				row(VolcEngineHelper::OnLogin, "log_in", "{login_type:'guest',success:true}"),
				row(VolcEngineHelper::OnUpdateLevel, "update_level", "{level:7}"),
				row(VolcEngineHelper::OnQuest, "quest", "{task_id:'t1',task_type:'main',task_name:'go',task_index:3,success:true,task_desc:'walk'}"));
	}

	@Test
	public void gameEvents() throws Exception {
		String ad = "{ad_type:'video',ad_position_type:'reward',ad_position:'shop'}";
		String coins = "{coin_type:'gold',method:'quest',coin_num:50}";
		runAll(row(VolcEngineHelper::OnAdButtonClick, "ad_button_click", ad),
				row(VolcEngineHelper::OnAdShow, "ad_show", ad),
				row(VolcEngineHelper::OnAdShowEnd, "ad_show_end", ad.replace("}", ",result:'ok'}")),
				row(VolcEngineHelper::OnLevelUp, "levelup", "{lev:2,get_exp:100,method:'fight',aflev:3}"),
				row(VolcEngineHelper::OnStartPlay, "start_play", "{ectype_name:'cave'}"),
				row(VolcEngineHelper::OnEndPlay, "end_play", "{ectype_name:'cave',result:'SUCCESS',duration:60}"),
				row(VolcEngineHelper::OnGetCoins, "get_coins", coins),
				row(VolcEngineHelper::OnCostCoins, "cost_coins", coins),
				row(VolcEngineHelper::OnGameInitInfo, "game_initinfo", "{lev:2,coin_type:'gold',coin_left:9}"));
	}

	@Test
	public void addictionClickAndCustomEvents() throws Exception {
		// eventName is sent as origin_event wrapped in double braces, and title is renamed
		// video_title; custom events pass their params as given.
		runAll(row(VolcEngineHelper::OnEventGameAddiction, "game_addiction", "{eventName:'level_fail'}", "{origin_event:'{{level_fail}}'}"),
				row(VolcEngineHelper::OnEventClick, "click", "{title:'intro',duration:30}", "{video_title:'intro',duration:30}"),
				row(s -> VolcEngineHelper.OnCustomEvent("share", s), "share", "{to:'friend',n:2}"));
	}

	@Test
	public void initRefusedUntilConfigCompleteAndActivity() throws Exception {
		// Each missing piece keeps valid false: an empty APPKEY, an empty USER_CODE, an empty
		// channel, or an application context instead of an activity. Only the full setup with an
		// activity succeeds.
		VolcEngineHelper.APPKEY = "";
		start();
		assertFalse(VolcEngineHelper.valid());
		VolcEngineHelper.APPKEY = "10001";
		VolcEngineHelper.USER_CODE = "";
		VolcEngineHelper.Init();
		assertFalse(VolcEngineHelper.valid());
		VolcEngineHelper.USER_CODE = "user";
		VolcEngineHelper.preInit(activity, "");
		VolcEngineHelper.Init();
		assertFalse(VolcEngineHelper.valid());
		VolcEngineHelper.preInit(RuntimeEnvironment.getApplication(), "taptap");
		VolcEngineHelper.Init();
		assertFalse(VolcEngineHelper.valid());
		start();
		assertTrue(VolcEngineHelper.valid());
	}

	@Test
	public void callsBeforeInitSkipped() throws Exception {
		// preInit alone does not init: ids are empty, events log no records, and the helper logs
		// exactly one line under its own tag.
		VolcEngineHelper.preInit(activity, "taptap");
		assertEquals("", VolcEngineHelper.GetDid() + VolcEngineHelper.GetIid() + VolcEngineHelper.GetSsid());
		VolcEngineHelper.OnCustomEvent("opened", "{}");
		VolcEngineHelper.OnLevelUp("{lev:2,get_exp:100,method:'fight',aflev:3}");
		assertEquals(1, ShadowLog.getLogsForTag("VolcEngineHelper").size());
		assertTrue(records().isEmpty());
	}

	@Test
	public void fractionalAmountTruncatedBadResultDroppedMissingNameSentEmpty() throws Exception {
		start();
		// An amount of 6.5 reaches params as the integer 6, with the fraction dropped.
		VolcEngineHelper.OnEventPurchase(String.format(PURCHASE, 6.5));
		assertEquals(6, last().getJSONObject("params").get("pay_amount"));
		// A lowercase result is rejected, unlike SUCCESS in gameEvents, so the last record is
		// still the purchase.
		VolcEngineHelper.OnEndPlay("{ectype_name:'cave',result:'success',duration:60}");
		assertEquals("purchase", last().getString("event"));
		// A missing eventName still logs game_addiction, with empty params.
		VolcEngineHelper.OnEventGameAddiction("{}");
		assertEquals("game_addiction", last().getString("event"));
		assertEquals(0, last().getJSONObject("params").length());
	}
}
