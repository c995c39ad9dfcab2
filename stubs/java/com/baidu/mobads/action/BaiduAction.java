package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the Baidu action SDK (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class BaiduAction {
    public static void enableClip(boolean enable) {
    }

    public static void setPrintLog(boolean print) {
    }

    public static void init(Context application, long appId, String appKey) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
