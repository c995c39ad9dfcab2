package com.fensatia.center.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * MetaData 工具类
 *
 */
public class MetaDataUtils {

    /**
     * Filled on the first successful lookup and kept for the life of the process. Later calls
     * ignore their Context.
     */
    static Bundle metaData;

    /**
     * 获取 AndroidManiFest.xml 中 String 类型的 MetaData
     *
     * @param ctx
     *         Context
     * @param key
     *         String key
     * @return String value
     */
    public static String getMetaString(Context ctx, String key) {

        // For a key that is absent, Bundle.getString returns null.
        if (metaData != null) return metaData.getString(key);

        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
            // If the manifest declares no meta-data, this is null and the call throws. The method
            // returns "" and the cache stays null, so the next call tries again.
            return metaData.getString(key);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return "";
    }

    /**
     * 获取 AndroidManiFest.xml 中 Boolean 类型的 MetaData
     *
     * @param ctx
     *         Context
     * @param key
     *         String key
     * @param defaultValue
     *         默认值
     * @return boolean value
     */
    public static boolean getMetaBoolean(Context ctx, String key, boolean defaultValue) {

        // Bundle.getBoolean returns defaultValue for a missing or non-boolean entry.
        if (metaData != null) return metaData.getBoolean(key, defaultValue);

        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
            return metaData.getBoolean(key, defaultValue);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return defaultValue;
    }

}
