/*
 * Gathers device details (operator, MAC address, IMEI, network type, screen size, model, OS
 * version) from Android system services and Build fields. NetRequestUtils.addCommonParams reads
 * each of these into request parameters. Most getters catch any exception, log it through LogUtils
 * and return a fixed fallback string, so callers always get a value. getDeviceHash combines three
 * of them into a single MD5 value through CryptoUtils.md5.
 */
package com.fensatia.center.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 设备相关信息工具类
 *
 */
public class DeviceInfoUtils {

    /**
     * 获取运营商代码信息
     *
     * @param ctx
     *         Context
     * @return Operator code
     */
    public static String getSimOperatorCode(Context ctx) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorInfo = telephonyManager.getSimOperator();
            // "4" is returned both when the operator string is empty and when reading it fails, so
            // callers cannot tell those cases apart.
            String operatorCode = "4";
            if (operatorInfo.length() > 0) {
                operatorCode = operatorInfo;
            }
            return operatorCode;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "4";
    }

    /**
     * 获取 Wifi MAC 地址
     *
     * @param ctx
     *         Context
     * @return MAC 地址
     */
    public static String getMacAddress(Context ctx) {
        try {
            // 获取wifi管理服务
            WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMan.getConnectionInfo();
            // Any exception from the Wi-Fi service lookup or the connection info ends in the
            // empty-string fallback below.
            return info.getMacAddress();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

    /**
     * 获取 IMEI
     *
     * @param ctx
     *         Context
     * @return IMEI
     */
    public static String getDeviceId(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device ID needs the phone-state permission; a SecurityException without
            // it is caught and the method returns "".
            String imei = tm.getDeviceId();
            System.out.println(imei);
            return imei;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

    public static String getLocation(Context ctx) {
        // Always returns "0,0"; the context is not read.
        String res = "0,0";
        return res;
    }

    /**
     * 获取网络类型
     *
     * @param ctx
     *         Context
     * @return NetworkType
     */
    public static String getNetworkType(Context ctx) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Traced outcomes: no ConnectivityManager gives "5"; an active network that is not
            // connected gives "5"; a connected mobile network that is CONNECTED or CONNECTING
            // gives "3", any other mobile state "4". A null active network throws inside the try
            // and also ends as "5".
            if (connectivity != null) {
                NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
                if (activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED ||
                                activeNetInfo.getState() == NetworkInfo.State.CONNECTING) {
                            return "3";
                        } else {
                            return "4";
                        }
                    } else {
                        // For a connected non-mobile network, the type number is compared with the
                        // listed TelephonyManager constants: a match returns "1", anything else
                        // "2".
                        switch (connectivity.getActiveNetworkInfo().getType()) {
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                return "1";
                            default:
                                return "2";
                        }
                    }
                }
            }
            return "5";
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "5";
    }

    /**
     * 获取屏幕尺寸
     *
     * @param ctx
     *         Context
     * @return "width*height" 格式字符串
     */
    public static String getScreenSize(Context ctx) {
        String res;
        // Not wrapped in try/catch, so a failure here propagates to getDeviceHash and
        // addCommonParams. A 1080x1920 display gives "1080*1920".
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        res = dm.widthPixels + "*" + dm.heightPixels;
        return res;
    }

    /**
     * 获取设备哈希值 (IMEI + 型号 + 屏幕尺寸 的 MD5)
     *
     * @param ctx
     *         Context
     * @return 设备哈希值
     */
    public static String getDeviceHash(Context ctx) {
        // Concatenates IMEI, model and screen string before hashing; a null IMEI becomes the text
        // "null" through string concatenation, so the hash stays stable for that device.
        return CryptoUtils.md5(getDeviceId(ctx) + getModel() + getScreenSize(ctx));
    }

    /**
     * 获取手机型号 (android.os.Build.MODEL)
     */
    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

    /**
     * 取得系统版本号 (android.os.Build.VERSION.RELEASE)
     *
     * @return system version
     */
    public static String getSystemVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

}
