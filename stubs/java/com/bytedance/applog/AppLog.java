package com.bytedance.applog;

import android.content.Context;

/** Stand-in for the ByteDance AppLog SDK (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class AppLog {
    public static void setUserUniqueID(String id) {
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void onActivityPause() {
    }

    public static void onResume(Context context) {
    }
}
