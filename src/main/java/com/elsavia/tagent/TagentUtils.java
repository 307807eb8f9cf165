/*
 * Static helpers for the agent: the current time as text, the device id, and the daily rollover of
 * the upload count kept in the agent's preferences.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.elsavia.tool.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class TagentUtils {
    static final String UPLOAD_DAY = "upload_day";
    static final String UPLOAD_COUNT = "upload_count";

    static String currentTime() {
        // Milliseconds since the epoch as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    // the Android ID, "" when none can be read
    static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // starts a new day's upload count when the day has changed
    static void checkUploadLimit(Context context) {
        SharedPreferences prefs = PrefsUtil.getPreferences(context);
        // The date uses the device's default time zone, and Locale.US keeps the digits ASCII. When
        // no day is stored yet, the default never matches, so the count starts at 0.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(prefs.getString(UPLOAD_DAY, ""))) {
            prefs.edit().putString(UPLOAD_DAY, today).putInt(UPLOAD_COUNT, 0).apply();
        }
    }
}
