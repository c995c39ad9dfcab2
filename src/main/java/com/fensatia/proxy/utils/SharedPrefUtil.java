/*
 * Stores strings in the file that PreferenceUtil opens, so string keys share that file with its
 * boolean and long keys.
 */
package com.fensatia.proxy.utils;

import android.content.Context;

public class SharedPrefUtil {
    /**
     * Returns "" when the key was never written.
     */
    public static String getString(Context context, String key) {
        return PreferenceUtil.prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        PreferenceUtil.prefs(context).edit().putString(key, value).apply();
    }
}
