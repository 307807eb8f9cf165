/*
 * Gives access to the one private preferences file, tagent_prefs, where the upload day and count
 * are kept; every caller gets the same file.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    // the agent's own preferences
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("tagent_prefs", Context.MODE_PRIVATE);
    }
}
