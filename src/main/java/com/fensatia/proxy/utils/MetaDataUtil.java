/*
 * Reads values from the app's manifest meta-data, keeping the Bundle in a static field after the
 * first successful lookup so later calls skip PackageManager.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {
    /**
     * Stays null while the manifest declares no meta-data; in that case each call queries
     * PackageManager again and then fails on the null Bundle.
     */
    static Bundle metaData;

    public static boolean getMetaBoolean(Context context, String key, boolean defVlaue) {
        if (metaData != null) {
            return metaData.getBoolean(key, defVlaue);
        } else {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = ai.metaData;
                return metaData.getBoolean(key, defVlaue);
            } catch (Exception e) {
                LogUtil.exception(e);
                // Any lookup failure returns the caller's default.
                return defVlaue;
            }
        }
    }

    public static String getMetaString(Context context, String key) {
        if (metaData != null) {
            return metaData.getString(key);
        } else {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = ai.metaData;
                // Bundle.getString returns null for an absent key, while a failed lookup returns
                // "", so callers should treat both as missing.
                return metaData.getString(key);
            } catch (Exception e) {
                LogUtil.exception(e);
                return "";
            }
        }
    }
}
