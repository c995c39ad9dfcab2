/*
 * Picks the directory for the update package. On Android 11 or later, when the app targets a
 * version above Android 9, the directory goes under the app's own external files directory. In
 * every other case it uses the path under shared external storage, and this includes the case
 * where reading the package info throws.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
    public static String getTargetStorageDir(Context context) {
        String updateAPKPath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
                LogUtil.e("Gamble_Common", "获取到 TargetVersion: " + targetSdkVersion);
                if (targetSdkVersion <= Build.VERSION_CODES.P) {
                    updateAPKPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/gamble/huowu";
                } else {
                    updateAPKPath = new File(context.getExternalFilesDir(null), "Android/gamble/huowu").getAbsolutePath();
                }
            } catch (Exception e) {
                LogUtil.e("Gamble_Common", e.toString());
                updateAPKPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/gamble/huowu";
            }
        } else {
            updateAPKPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/gamble/huowu";
        }
        return updateAPKPath;
    }
}
