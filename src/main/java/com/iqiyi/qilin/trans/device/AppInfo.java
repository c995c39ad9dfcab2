/*
 * Reads the package name, label, versionName and versionCode. The two version getters share
 * packageInfo(), which asks the package manager again on each call and turns a failure into null.
 */
package com.iqiyi.qilin.trans.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.iqiyi.qilin.trans.config.TransLog;

/** The host app's name and version, "" or 0 when the package manager does not know them. */
public class AppInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // An app without a label yields "" rather than null.
        return label == null ? "" : label.toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Only a warning is logged, without the exception itself, and callers fall back to ""
            // or 0.
            TransLog.warn("get package info failed");
            return null;
        }
    }
}
