package com.iqiyi.qilin.trans.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * The module's small rules: emptiness, digests, query pieces, and what a report may carry.
 */
public class AppUtils {
    /**
     * Names must start with a lower-case letter: "start_app" passes, "Start" and "1x" fail.
     */
    private static final Pattern NAME = Pattern.compile("[a-z][a-z0-9_]{0,63}");
    private static final Pattern PARAM_KEY = Pattern.compile("[A-Za-z0-9_]{1,64}");
    private static final int MAX_PARAMS = 50;

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isNotEmpty(JSONObject value) {
        return value != null && value.length() > 0;
    }

    public static String normalize(String value) {
        return value == null ? "" : value;
    }

    /** 32 lower-case hex digits of the MD5 of the text. */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two hex digits, e.g. 0x0a gives "0a", for 32 in
            // all.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this surfaces only as an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }

    /** "&key=value", for a query. */
    public static String param(String key, String value) {
        // Neither key nor value is encoded here.
        return "&" + key + "=" + value;
    }

    public static JSONObject toJson(String text) throws Exception {
        return new JSONObject(text);
    }

    /** Seconds since the epoch. */
    public static long timestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** An OAID is valid when it has something besides zeros and dashes. */
    public static boolean isValid(String id) {
        // Example: "00000000-0000-0000-0000-000000000000" is not valid; one nonzero digit makes it
        // valid.
        return isNotEmpty(id) && !id.replace("0", "").replace("-", "").isEmpty();
    }

    /** Lower-case letters, digits and '_', starting with a letter, at most 64 characters. */
    public static boolean isValidTransType(String transType) {
        return transType != null && NAME.matcher(transType).matches();
    }

    /** At most 50 keys of letters, digits and '_', each holding a string, number or boolean. */
    public static boolean isValidParam(JSONObject param) {
        // A param with more than 50 keys is rejected whole, not trimmed.
        if (param.length() > MAX_PARAMS) {
            return false;
        }
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = param.opt(key);
            if (!PARAM_KEY.matcher(key).matches()
                    || !(value instanceof String || value instanceof Number || value instanceof Boolean)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidArray(JSONArray array) {
        return array != null && array.length() > 0;
    }

    /** Days since the epoch in local time, so the next calendar day is one more. */
    public static long getCurrentDay() {
        long now = System.currentTimeMillis();
        // Adding the zone offset first makes the day change at local midnight; e.g. at UTC+8,
        // 20:00 UTC already counts as the next day.
        return (now + TimeZone.getDefault().getOffset(now)) / (24L * 60 * 60 * 1000);
    }

    /** True unless this process is the one in the foreground. */
    public static boolean isAppInBackground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service or a process list, the app counts as in the background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // A process missing from the list also counts as background.
        return true;
    }
}
