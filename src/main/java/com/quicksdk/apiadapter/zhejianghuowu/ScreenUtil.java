/*
 * Reads the screenOrientation config value and reports landscape only when that value is exactly
 * landscape.
 */
package com.quicksdk.apiadapter.zhejianghuowu;

import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class ScreenUtil {
    /**
     * 获取屏幕方向
     *
     * @return true为横屏 false：竖屏
     */
    public static boolean isLandScape() {
        String tag = ActivityAdapter.TAG;
        String screenOrientation = AppConfig.getInstance().getConfigValue("screenOrientation");
        Log.d(tag, "screenOrientation====" + screenOrientation);
        boolean landscape = false;
        // The match is case-sensitive, so Landscape and portrait both give false.
        if (screenOrientation.equals("landscape")) {
            landscape = true;
        }
        Log.d(tag, "landscape====" + landscape);
        return landscape;
    }
}
