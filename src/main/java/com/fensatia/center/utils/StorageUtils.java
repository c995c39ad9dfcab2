/*
 * Chooses the external storage folder the SDK writes to, picking a path by device API level and
 * the app's target SDK.
 */
package com.fensatia.center.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储管理工具类
 *
 */
public class StorageUtils {

    /**
     * 获取外部存储 Gamble 文件夹
     *
     * @param context
     *         Context
     * @return 外部存储地址
     */
    public static String getStorageDir(Context context) {
        String directory;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int targetVer = packageInfo.applicationInfo.targetSdkVersion;
                LogUtils.error(LogUtils.COMMON_TAG, "获取到 TargetVersion: " + targetVer);
                // On Android 11 or later, apps targeting Android 9 or lower get the shared
                // external path, while newer targets get a subfolder of the app-specific external
                // files directory. A failed package lookup falls back to the shared path.
                if (targetVer <= Build.VERSION_CODES.P) {
                    directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/gamble/huowu";
                } else {
                    directory = (new File(context.getExternalFilesDir(null), "Android/gamble/huowu")).getAbsolutePath();
                }
            } catch (Exception e) {
                LogUtils.error(LogUtils.COMMON_TAG, e.toString());
                directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/gamble/huowu";
            }
        } else {
            directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/gamble/huowu";
        }

        return directory;
    }

}
