/*
 * Local replacement for the analytics SDK, whose server can't be had here. It does the work
 * locally: keeps the ids (the distinct id in its preferences), the super, preset and user
 * properties, builds each event record with its merged properties and ids, and writes it to logcat
 * as one JSON line under the tag "SolarEngine". Attribution can't be had (no attribution server),
 * so it always ends in onAttributionFail.
 */
package com.reyun.solar.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SEBaseEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolarEngineManager {
    private static final String TAG = "SolarEngine";
    /** The code onAttributionFail gets: there is no attribution server to ask. */
    private static final int ATTRIBUTION_UNAVAILABLE = 1;
    private static SolarEngineManager instance;

    private SolarEngineConfig config;
    private String distinctId;
    private String channel;
    private String visitorId = "";
    private String accountId = "";
    private JSONObject superProperties = new JSONObject();
    private final JSONObject presetProperties = new JSONObject();
    private JSONObject profile = new JSONObject();
    private final Map<String, Long> eventStarts = new HashMap<>();

    public static SolarEngineManager getInstance() {
        if (instance == null) {
            instance = new SolarEngineManager();
        }
        return instance;
    }

    /** Nothing is collected before initialize, so there is nothing to load here. */
    public void preInit(Context context, String appKey) {
    }

    public void initialize(Context context, String appKey, String userId, SolarEngineConfig config) {
        this.config = config;
        SharedPreferences prefs = context.getSharedPreferences("solar_engine", Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", distinctId).apply();
        }
        if (config.logEnabled) {
            Log.d(TAG, "initialize appKey=" + appKey + " userId=" + userId + " distinctId=" + distinctId);
        }
        Global.getInstance().onInitializationCallback.onInitializationCompleted(0);
        OnAttributionListener listener = config.attributionListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionFail(ATTRIBUTION_UNAVAILABLE));
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVisitorID(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorID() {
        return visitorId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountID() {
        return accountId;
    }

    public void logout() {
        accountId = "";
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setSuperProperties(Context context, String key, Object value) throws JSONException {
        superProperties.put(key, value);
    }

    public void unsetSuperProperty(Context context, String key) {
        superProperties.remove(key);
    }

    public void clearSuperProperties(Context context) {
        superProperties = new JSONObject();
    }

    /** Kept per type for the preset events; the kept set is logged. */
    public void setPresetEventProperties(PresetEventType type, JSONObject properties) throws JSONException {
        presetProperties.put(type.name(), properties);
        log(new JSONObject().put("presetProperties", presetProperties));
    }

    /** Stays null: no attribution server can be asked here. */
    public JSONObject getAttribution() {
        return null;
    }

    public void trackAdImpression(SEAdImpEventModel model) throws JSONException {
        record(model);
    }

    public void trackAdClick(SEAdClickEventModel model) throws JSONException {
        record(model);
    }

    public void trackPurchase(SEPurchaseEventModel model) throws JSONException {
        record(model);
    }

    public void trackAttr(SEAttrEventModel model) throws JSONException {
        record(model);
    }

    public void trackOrder(SEOrderEventModel model) throws JSONException {
        record(model);
    }

    public void trackAppRegister(SERegisterEventModel model) throws JSONException {
        record(model);
    }

    public void trackAppLogin(SELoginEventModel model) throws JSONException {
        record(model);
    }

    public void track(SECustomEventModel model) throws JSONException {
        record(model);
    }

    public void eventStart(String eventName) {
        eventStarts.put(eventName, SystemClock.elapsedRealtime());
    }

    /** The duration (ms) runs from the matching eventStart; it is 0 without one. */
    public void eventFinish(String eventName, JSONObject customProperties) throws JSONException {
        Long start = eventStarts.remove(eventName);
        long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        record(eventName, new JSONObject().put("duration", duration), customProperties);
    }

    /** Sets only the keys the profile does not have yet. */
    public void userInit(JSONObject properties) throws JSONException {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!profile.has(key)) {
                profile.put(key, properties.get(key));
            }
        }
        logProfile("init");
    }

    public void userUpdate(JSONObject properties) throws JSONException {
        merge(profile, properties);
        logProfile("update");
    }

    public void userAdd(JSONObject properties) throws JSONException {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            profile.put(key, profile.optDouble(key, 0) + properties.getDouble(key));
        }
        logProfile("add");
    }

    public void userUnset(String... keys) throws JSONException {
        for (String key : keys) {
            profile.remove(key);
        }
        logProfile("unset");
    }

    /** Appends each value (the items of a JSON array one by one) to the key's list. */
    public void userAppend(JSONObject properties) throws JSONException {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray list = profile.optJSONArray(key);
            if (list == null) {
                list = new JSONArray();
                profile.put(key, list);
            }
            JSONArray items = properties.optJSONArray(key);
            if (items == null) {
                list.put(properties.get(key));
            } else {
                for (int i = 0; i < items.length(); i++) {
                    list.put(items.get(i));
                }
            }
        }
        logProfile("append");
    }

    public void userDelete(SEUserDeleteType type) throws JSONException {
        profile = new JSONObject();
        logProfile(type.name());
    }

    private void record(SEBaseEventModel model) throws JSONException {
        record(model.eventName, model.fields, model.customProperties);
    }

    /** One event record: its name and fields, the custom properties merged over the super ones. */
    private void record(String eventName, JSONObject fields, JSONObject customProperties) throws JSONException {
        JSONObject properties = merge(merge(new JSONObject(), superProperties), customProperties);
        log(merge(new JSONObject().put("event", eventName), fields).put("properties", properties));
    }

    private void logProfile(String action) throws JSONException {
        log(new JSONObject().put("user", action).put("profile", profile));
    }

    /** Adds the ids, the channel and the time, and writes the record as one logcat line. */
    private void log(JSONObject record) throws JSONException {
        record.put("distinctId", distinctId).put("accountId", accountId).put("visitorId", visitorId)
                .put("channel", channel).put("time", System.currentTimeMillis());
        if (config.debugModel) {
            record.put("debug", true);
        }
        Log.i(TAG, record.toString());
    }

    private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        if (from != null) {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, from.get(key));
            }
        }
        return into;
    }
}
