/*
 * Reads channel.properties from the app's assets on every call, with no caching.
 * getIntConfigFassets builds on getStrConfigFassets and turns its text into a number.
 */
package com.lanritra.basicprj.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel's settings from the key=value file channel.properties in the app's assets.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String CONFIG = "channel.properties";

    /** The key's value as a number, 0 when the key is missing. */
    public static int getIntConfigFassets(Context context, String key) {
        String value = getStrConfigFassets(context, key);
        // A value such as " 42 " is trimmed to 42, while a value that is not a number, such as
        // "abc", throws NumberFormatException to the caller.
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** The key's value, "" when the key (or the file) is missing. */
    public static String getStrConfigFassets(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG)) {
            // Properties.load reads a stream as ISO-8859-1, so other characters must be written as
            // unicode escapes in the file.
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is logged and leaves properties empty, so every key
            // then reads as "".
            Log.e(TAG, "can't read " + CONFIG, e);
        }
        return properties.getProperty(key, "").trim();
    }
}
