package com.fensatia.proxy.utils;

import android.content.Context;

public class AppVersionUtil {
    /**
     * The host game's versionName, or "" when the package manager does not know it.
     */
    public static String getGameVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none; callers always get a string.
            return name == null ? "" : name;
        } catch (Exception e) {
            LogUtil.exception(e);
            return "";
        }
    }
}
