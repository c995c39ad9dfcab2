/*
 * Static helpers for the adapter: timestamp formatting, yuan-to-fen money conversion into several
 * number types, filling empty role fields with defaults, picking the user id, and lenient
 * string-to-number parsing. The parsers return a fallback value instead of throwing. The money
 * helpers convert through BigDecimal before formatting or narrowing, and each one logs its input
 * and its result. getUid reads UserAdapter's stored user, so it yields an id only after a login or
 * switch has succeeded.
 */
package com.quicksdk.apiadapter.zhejianghuowu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    private static final String TAG = ActivityAdapter.TAG;
    /**
     * Treats time as seconds since the epoch, multiplies by 1000 for Date, and formats in the
     * device's default time zone. Null or non-numeric input is logged and gives an empty string.
     */
    public static String dateUtils(String time) {
        try {
            long timeL = Long.parseLong(time);
            Date d = new Date(timeL * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String a = sdf.format(d);
            Log.d(TAG, "dateUtils: time == " + a);
            return a;
        } catch (Exception e){
            Log.e(TAG, "dateUtils: " + e.toString());
        }
        return "";
    }
    /**
     * 元转分
     */
    public static String dealMoneyToFen(double money){
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 becomes exactly 0.1,
        // and times 100 it gives 10.0 with no binary-rounding tail. Example: 6.0 gives 600.0,
        // which is formatted as "600.00".
        BigDecimal bigDecimal = BigDecimal.valueOf(money).multiply(new BigDecimal(100));
        DecimalFormat decimalFormat = new DecimalFormat(
                "0.00");
        String parseMoney = decimalFormat.format(bigDecimal);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + parseMoney);
        return parseMoney;
    }
    /**
     * 元转分
     */
    public static int dealMoneyToFenWithInteger(double money){
        BigDecimal bigDecimal = BigDecimal.valueOf(money).multiply(new BigDecimal(100));
        // intValue drops any fraction, so 0.015 yuan becomes 1.5 and then 1; a value past the int
        // range keeps only its low 32 bits.
        int parseMoney = bigDecimal.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + parseMoney);
        return parseMoney;
    }
    /**
     * 元转分
     */
    public static long dealMoneyToFenWithLong(double money){
        BigDecimal bigDecimal = BigDecimal.valueOf(money).multiply(new BigDecimal(100));
        // Same conversion as the int version but over the long range; fractions of a fen are still
        // truncated.
        long parseMoney = bigDecimal.longValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + parseMoney);
        return parseMoney;
    }
    /**
     * 金额转为float
     */
    public static float dealMoneyWithFloat(double money){
        // Unlike the other helpers, this uses the constructor, which takes the double's exact
        // binary value; floatValue then rounds it to the nearest float.
        BigDecimal bigDecimal = new BigDecimal(money);
        float parseMoney = bigDecimal.floatValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + parseMoney);
        return parseMoney;
    }
    /**
     * 金额格式化为两位小数
     */
    public static String dealMoney(double money){
        BigDecimal bigDecimal = BigDecimal.valueOf(money);
        DecimalFormat decimalFormat = new DecimalFormat(
                "0.00");
        // DecimalFormat rounds half-even by default. So 1.005, which is exact after valueOf, gives
        // "1.00", 1.015 gives "1.02", and 12.5 gives "12.50".
        String parseMoney = decimalFormat.format(bigDecimal);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + parseMoney);
        return parseMoney;
    }
    /**
     * Fills each field checked below that is empty or null with the given default, in place, and
     * returns the same object; an empty friend list gets "{}" instead. A null role throws
     * NullPointerException on the first check.
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo userInfo, String defaultLongLine) {
        String tag = TAG;
        Log.d(tag, "checkRoleInfo: ");
        if (TextUtils.isEmpty(userInfo.getServerID())) {
            Log.e(tag, "checkRoleInfo: getServerID is " + userInfo.getServerID());
            userInfo.setServerID(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getServerName())) {
            Log.e(tag, "checkRoleInfo: getServerName is " + userInfo.getServerName());
            userInfo.setServerName(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getGameRoleName())) {
            Log.e(tag, "checkRoleInfo: getGameRoleName is " + userInfo.getGameRoleName());
            userInfo.setGameRoleName(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getGameRoleID())) {
            Log.e(tag, "checkRoleInfo: getGameRoleID is " + userInfo.getGameRoleID());
            userInfo.setGameRoleID(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getGameBalance())) {
            Log.e(tag, "checkRoleInfo: getGameBalance is " + userInfo.getGameBalance());
            userInfo.setGameBalance(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getVipLevel())) {
            Log.e(tag, "checkRoleInfo: getVipLevel is " + userInfo.getVipLevel());
            userInfo.setVipLevel(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getGameRoleLevel())) {
            Log.e(tag, "checkRoleInfo: getGameRoleLevel is " + userInfo.getGameRoleLevel());
            userInfo.setGameUserLevel(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getPartyName())) {
            Log.e(tag, "checkRoleInfo: getPartyName is " + userInfo.getPartyName());
            userInfo.setPartyName(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getRoleCreateTime())) {
            Log.e(tag, "checkRoleInfo: getRoleCreateTime is " + userInfo.getRoleCreateTime());
            userInfo.setRoleCreateTime(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getPartyId())) {
            Log.e(tag, "checkRoleInfo: getPartyId is " + userInfo.getPartyId());
            userInfo.setPartyId(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getGameRoleGender())) {
            Log.e(tag, "checkRoleInfo: getGameRoleGender is " + userInfo.getGameRoleGender());
            userInfo.setGameRoleGender(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getGameRolePower())) {
            Log.e(tag, "checkRoleInfo: getGameRolePower is " + userInfo.getGameRolePower());
            userInfo.setGameRolePower(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getPartyRoleId())) {
            Log.e(tag, "checkRoleInfo: getPartyRoleId is " + userInfo.getPartyRoleId());
            userInfo.setPartyRoleId(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getPartyRoleName())) {
            Log.e(tag, "checkRoleInfo: RoleCreateTime is " + userInfo.getPartyRoleName());
            userInfo.setPartyRoleName(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getProfession())) {
            Log.e(tag, "checkRoleInfo: getProfession is " + userInfo.getProfession());
            userInfo.setProfession(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getProfessionId())) {
            Log.e(tag, "checkRoleInfo: getProfessionId is " + userInfo.getProfessionId());
            userInfo.setProfessionId(defaultLongLine);
        }
        if (TextUtils.isEmpty(userInfo.getFriendlist())) {
            Log.e(tag, "checkRoleInfo: getFriendlist is " + userInfo.getFriendlist());
            userInfo.setFriendlist("{}");
        }
        return userInfo;
    }
    /**
     * Prefers the platform UID when present and falls back to the UID; null before login or after
     * logout, when getUserInfo returns null.
     */
    public static String getUid(Activity activity) {
        UserInfo userInfo = UserAdapter.getInstance().getUserInfo(activity);
        if (userInfo == null) {
            return null;
        }
        String platformUid = userInfo.getPlatformUid();
        String uid = userInfo.getUID();
        Log.d(TAG, "getUid: platformUid == " + platformUid);
        Log.d(TAG, "getUid: uid == " + uid);
        if (TextUtils.isEmpty(platformUid)) {
            return uid;
        } else {
            return platformUid;
        }
    }

    /**
     * Integer.valueOf rejects null, empty, space-padded and decimal text such as "3.0", and all of
     * these return defaultValue; a parsed result is auto-unboxed.
     */
    public static int stringToInt(String string, int defaultValue) {
        try {
            return Integer.valueOf(string);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
            return defaultValue;
        }
    }

    /**
     * Float.valueOf accepts decimals, exponents and surrounding whitespace; null or unparsable
     * text returns defaultValue widened to float.
     */
    public static float stringToFloat(String string, int defaultValue) {
        try {
            return Float.valueOf(string);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
            return defaultValue;
        }
    }

    /**
     * Works like stringToInt but over the long range, so "3000000000" parses here while
     * stringToInt would return its fallback.
     */
    public static long stringToLong(String string, long defaultValue) {
        try {
            return Long.valueOf(string);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
            return defaultValue;
        }
    }
}
