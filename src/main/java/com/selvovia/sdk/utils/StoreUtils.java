/*
 * Reads and writes longs and booleans in one private preferences file, "qc_sdk". The file is
 * looked up again on each call rather than cached.
 */
package com.selvovia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The frameworks' own preferences. */
public class StoreUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("qc_sdk", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        // apply writes to disk in the background, but the new value is in memory at once. So a get
        // right after this put already sees it.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
