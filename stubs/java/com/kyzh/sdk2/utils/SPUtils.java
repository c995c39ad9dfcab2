package com.kyzh.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the kyzh platform SDK's preferences (a sign-in service's SDK, not rebuilt). */
public class SPUtils {
    public static final String KYZH_VERSION = "kyzh_version";
    public static final String KYZH_APPNAME = "kyzh_appname";
    public static final String KYZH_PRE_TOKEN = "kyzh_pre_token";
    public static final String KYZH_UID = "kyzh_uid";
    private final SharedPreferences prefs;

    public SPUtils(Context context) {
        prefs = context.getSharedPreferences("kyzh_sdk2", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
