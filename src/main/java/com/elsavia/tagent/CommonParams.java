/*
 * Keeps one process-wide set of static values that every upload body carries. init and the setters
 * fill them, refresh stamps the time, and toJson copies them, together with the OS version and
 * model, into a new JSONObject. time stays null until refresh runs.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The values sent with every upload.
 */
class CommonParams {
    private static String appKey;
    private static String appVersion;
    private static String channel;
    private static String sdkVersion;
    private static String appId;
    private static String packageName;
    private static String deviceId;
    private static String time;

    /**
     * Reads the package name and the Android ID from the Context; a later call overwrites both.
     */
    static void init(Context context) {
        packageName = context.getPackageName();
        deviceId = TagentUtils.getDeviceId(context);
    }

    static void setAppKey(String value) {
        appKey = value;
    }

    static void setAppVersion(String value) {
        appVersion = value;
    }

    static void setChannel(String value) {
        channel = value;
    }

    static void setSdkVersion(String value) {
        sdkVersion = value;
    }

    static void setAppId(String value) {
        appId = value;
    }

    static void refresh() {
        time = TagentUtils.currentTime();
    }

    /**
     * Android's JSONObject.put removes a key whose value is null, so a field never set is left out
     * of the body. toJson does not refresh the time itself.
     */
    static JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("appkey", appKey)
                .put("app_version", appVersion)
                .put("channel", channel)
                .put("sdk_version", sdkVersion)
                .put("app_id", appId)
                .put("package", packageName)
                .put("device_id", deviceId)
                .put("os_version", Build.VERSION.RELEASE)
                .put("model", Build.MODEL)
                .put("time", time);
    }
}
