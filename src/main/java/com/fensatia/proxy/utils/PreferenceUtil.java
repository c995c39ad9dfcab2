/*
 * Booleans and longs go through prefs(), which opens the same private file on every call.
 * SharedPrefUtil stores its strings in that file through the same helper.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, shared with SharedPrefUtil.
 */
public class PreferenceUtil {
    static final String PREFS_NAME = "gamble_sdk";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() saves to disk in the background and returns at once, but a read right after it
        // already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
