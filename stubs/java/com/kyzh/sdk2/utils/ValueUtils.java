package com.kyzh.sdk2.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the kyzh platform SDK's app values (a sign-in service's SDK, not rebuilt): the app
 * id is the manifest meta-data KYZH_APPID.
 */
public class ValueUtils {
    public static String getAppid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("KYZH_APPID");
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
