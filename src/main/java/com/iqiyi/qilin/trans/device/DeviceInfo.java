/*
 * Collects device and network facts for the transfer code: connection type as a numeric code
 * string, Android ID, URL-encoded model, IMEI, Wi-Fi MAC, and whether external-storage write
 * permission is held. Each getter swallows exceptions, logs through TransLog, and falls back to an
 * empty or default value. Most results are kept in static fields after the first successful
 * lookup, so later calls skip the system query. A separate device id is held in an AtomicReference
 * and mirrored to LocalStorage when set.
 */
package com.iqiyi.qilin.trans.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.storage.LocalStorage;
import com.iqiyi.qilin.trans.task.TaskRunner;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicReference;

public class DeviceInfo {

    /**
     * Static caches shared by all callers; apart from storedId they are plain fields with no
     * synchronization.
     */
    private static String cachedImei = "";
    private static AtomicReference<String> storedId = new AtomicReference<>();
    private static String androidId = "";
    /**
     * Flags record that a lookup already ran, so a null or empty result is not fetched again.
     */
    private static boolean androidIdFetched = false;
    private static String macAddress = "";
    private static boolean macFetched = false;
    private static boolean writePermissionGranted = false;
    private static boolean writePermissionChecked = false;

    /**
     * Returns a code string, never null: "0" when there is no ConnectivityManager or no active
     * network, "1" for Wi-Fi, and a per-subtype code for mobile data. For example, an LTE subtype
     * maps to "14" and NR to "20". Connection types other than Wi-Fi and mobile keep "0".
     */
    public static String getNetworkType(Context ctx) {
        // Default kept whenever no branch below assigns a code.
        String networkType = "0";
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return networkType;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info == null) {
                return networkType;
            } else {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkType = "1";
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager tel = (TelephonyManager) ctx
                            .getSystemService(Context.TELEPHONY_SERVICE);

                    if (tel != null) {
                        switch (tel.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                networkType = "2";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                networkType = "3";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                networkType = "4";
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                networkType = "8";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                networkType = "9";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                networkType = "10";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                networkType = "5";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                networkType = "7";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                networkType = "6";
                                break;
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                networkType = "11";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                networkType = "13";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                networkType = "15";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                networkType = "12";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = "14";
                                break;
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = "16";
                                break;
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                networkType = "17";
                                break;
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                networkType = "18";
                                break;
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                networkType = "19";
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                networkType = "20";
                                break;
                            // Mobile subtypes not listed here, including NETWORK_TYPE_UNKNOWN,
                            // report "-1".
                            default:
                                networkType = "-1";
                                break;
                        }
                    } else {
                        if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                            networkType = "25";
                        } else if (info.getType() == ConnectivityManager.TYPE_VPN) {
                            networkType = "26";
                        }
                    }
                }
            }

            TransLog.info("get network type success");

        } catch (Exception e) {
            TransLog.error("get APN Type error. ", e);
        }
        return networkType;
    }

    public static void init() {
    }

    /**
     * Stores the device id in memory and in local storage.
     */
    public static void setStoredId(String id) {
        // Only the atomic field is written; getImei caches into the separate cachedImei field, so
        // the two do not mirror each other.
        storedId.set(id);
        LocalStorage.getInstance().setDeviceId(id);
    }

    /**
     * A valid id is stored at once. Otherwise nothing is stored here and a DeferredTask is queued
     * on TaskRunner.ThreadPool instead, and the method returns without waiting for it.
     */
    public static void storeIdOrDefer(String id, Context context) {
        if (AppUtils.isValid(id)) {
            DeviceInfo.setStoredId(id);
        } else {
            TaskRunner.ThreadPool.execute(new DeferredTask());
        }

    }

    public static String getStoredId() {
        return storedId.get();
    }

    /**
     * Reads Settings.Secure.ANDROID_ID once and caches it. If the read throws before the flag is
     * set, the next call tries again. After a successful read, even a null result is returned
     * unchanged on every later call.
     */
    public static String getAndroidId(Context context) {
        try {
            if ("".equals(androidId) && !androidIdFetched) {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                androidIdFetched = true;

                TransLog.info("get android id success");

            }
        } catch (Exception e) {
            TransLog.error("get android id error", e);

        }
        return androidId;
    }

    public static String getDeviceModel() {
        String model = "";
        try {
            model = Build.MODEL;
            // URL-encoding makes the model safe as a query value, e.g. a model "Pixel 5" becomes
            // "Pixel+5". Any failure yields "".
            model = URLEncoder.encode(model, "utf-8");

        } catch (Exception e) {
            TransLog.warn("get machine model error");
            model = "";
        }
        return model;
    }


    public static String getImei(Context context) {
        try {
            // Retried on every call while nothing is cached, so a permission granted later is
            // picked up. If the system returns null, cachedImei becomes null and the empty-string
            // check no longer triggers a retry.
            if ("".equals(cachedImei)) {
                if (ContextCompat
                        .checkSelfPermission(context,
                                Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm =
                            (TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm == null) {
                        return cachedImei;
                    }
                    cachedImei = tm.getDeviceId();

                    TransLog.info("get imei success");

                }
            }
        } catch (Exception e) {
            TransLog.warn("get imei failed");

        }

        return cachedImei;
    }

    /**
     * Scans network interfaces for one named exactly "wlan0" and formats its hardware address.
     * Returns "" when that interface is absent or reports no address.
     */
    private static String getWlanMacAddress() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface iF = interfaces.nextElement();
            String nameFace = iF.getName();
            if (nameFace == null) {
                continue;
            }
            if (nameFace.equals("wlan0")) {
                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes
                    // 0x0A,0xFF give "0A:FF:" before trimming.
                    buf.append(String.format("%02X:", b));
                }
                // Drops the trailing colon so "0A:FF:" becomes "0A:FF".
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        }
        return "";
    }

    /**
     * Caches the Wi-Fi MAC after the first lookup that completes. On API 23 and above it reads the
     * wlan0 interface directly. Older versions ask WifiManager for the connection's MAC.
     */
    public static String getMacAddress(Context context){
        try {
            // A cached non-empty value, or an earlier completed lookup, short-circuits, so an
            // empty result is not retried.
            if (!"".equals(macAddress) || macFetched) {
                return macAddress;
            }

            // From Android M on, the interface scan is used; if it throws, the outer catch skips
            // setting macFetched, so the next call retries.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                macAddress = getWlanMacAddress();
            } else {
                String mac = "";
                ClassLoader cl = ClassLoader.getSystemClassLoader();

                try {
                    // The class is loaded through the system class loader before WifiManager is
                    // used. On this path any exception is caught locally, leaving mac empty and
                    // still marking the lookup done.
                    @SuppressWarnings("rawtypes")
                    Class WifiInfo = cl.loadClass("android.net.wifi.WifiInfo");

                    if (WifiInfo == null) {
                        TransLog.warn("cat not get wifi info class.");
                    } else {
                        WifiManager wifiManager = (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager != null) {
                            WifiInfo info = wifiManager.getConnectionInfo();
                            if (info != null) {
                                mac = info.getMacAddress();
                            }
                        }
                    }
                } catch (Exception e) {
                    TransLog.error("get mac address error", e);

                }

                macAddress = mac;
            }

            TransLog.info("get mac address success");

            // Set only after a lookup path finishes without escaping to the outer catch.
            macFetched = true;
        } catch (Exception e) {
            TransLog.error("get mac error: " + Build.VERSION.SDK_INT, e);

        }

        return macAddress;
    }

    /**
     * Queries WRITE_EXTERNAL_STORAGE once. After the first call that reaches the flag assignment,
     * the cached answer is returned even if the permission changes later.
     */
    public static boolean hasWritePermission(Context context) {
        try {
            if (!writePermissionGranted && !writePermissionChecked) {
                if (ContextCompat
                        .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    writePermissionGranted = true;
                }
            }
            // Marked checked whether or not permission was granted.
            writePermissionChecked = true;
        } catch (Exception e) {
            TransLog.warn("get write permission failed");

        }

        return writePermissionGranted;
    }

}
