// Local replacement of the analytics SDK whose server can't be had: keeps the ids and writes each
// event record to logcat as one JSON line under the tag "AppLog".
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLog {

	public static final String TAG = "AppLog";

	private static final AppLog INSTANCE = new AppLog();

	private static boolean encryptAndCompress = true;
	private static InitConfig config;
	private static String did = "";
	private static String iid = "";
	private static String ssid = "";
	private static String userUniqueId = "";

	/**
	 * Only stored: nothing in this stub reads the flag, so records go to logcat as plain JSON,
	 * unlike the real SDK, which uses it for its uploads.
	 */
	public static void setEncryptAndCompress(boolean enable) {
		encryptAndCompress = enable;
	}

	public static AppLog getInstance() {
		return INSTANCE;
	}

	/**
	 * did is made once and kept in the preferences; iid and ssid are new on every init.
	 */
	public static void init(Context context, InitConfig initConfig, Activity activity) {
		SharedPreferences prefs = context.getSharedPreferences("applog", Context.MODE_PRIVATE);
		did = prefs.getString("did", "");
		if (did.isEmpty()) {
			did = UUID.randomUUID().toString();
			prefs.edit().putString("did", did).apply();
		}
		iid = UUID.randomUUID().toString();
		ssid = UUID.randomUUID().toString();
		config = initConfig;
	}

	public static String getSsid() {
		return ssid;
	}

	public static String getDid() {
		return did;
	}

	public static String getIid() {
		return iid;
	}

	public static void setUserUniqueID(String id) {
		userUniqueId = id;
	}

	/**
	 * Events before init are dropped.
	 */
	public static void onEventV3(String event, JSONObject params) {
		if (config == null) {
			return;
		}
		try {
			JSONObject record = new JSONObject().put("event", event).put("params", params)
					.put("user_unique_id", userUniqueId).put("did", did).put("iid", iid).put("ssid", ssid)
					.put("app_id", config.appId).put("channel", config.channel).put("time", System.currentTimeMillis());
			Log.i(TAG, record.toString());
		} catch (JSONException e) {
			Log.e(TAG, "event " + event + " not recorded", e);
		}
	}
}
