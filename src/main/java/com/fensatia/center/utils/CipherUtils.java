package com.fensatia.center.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CipherUtils {

    public static String decryptData(String orgRespData, String reqTime) {
        if (!TextUtils.isEmpty(orgRespData) && !TextUtils.isEmpty(reqTime)) {
            String mismi = "YOUR_PROTOCOL_SALT";
            String work2 = CryptoUtils.md5(mismi + reqTime).toUpperCase();
            String work4 = CryptoUtils.md5(work2);
            String key = work4 + work4;
            String constantKey = buildKeyWithTime(key, System.currentTimeMillis() + "");
            String aesKey = constantKey.substring(0, constantKey.length() - 13);

            String respData = CryptoUtils.aesDecrypt(orgRespData, aesKey);

            return respData;
        }

        return "";
    }

    public static Map<String, String> buildRequestMap(String params) {
        String mismi = "YOUR_PROTOCOL_SALT";
        String interfaceId = CryptoUtils.md5(mismi + currentTimeSeconds());
        String work2 = CryptoUtils.md5(mismi + interfaceId).toUpperCase();
        String work4 = CryptoUtils.md5(work2);
        String key = work4 + work4;
        String timeMilliseconds = System.currentTimeMillis() + "";
        String constantKey = buildKeyWithTime(key, timeMilliseconds);
        String aesKey = constantKey.substring(0, constantKey.length() - 13);
        String recipe = CryptoUtils.aesEncrypt(params, aesKey);

        Map<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("data", recipe);
        requestDataMap.put("protocol_id", interfaceId);

        return requestDataMap;
    }

    // Takes every 115th character (wrapping around) until 16 are collected, then appends the timestamp.
    private static String buildKeyWithTime(String str, String currentTimeMilliseconds) {
        try {
            int step = 115;
            int index = 0;
            String newStr = new String();
            int strLength = str.length();
            while (newStr.length() < 16) {
                newStr = newStr + str.charAt(index % strLength);
                index += step;
            }
            newStr = newStr + currentTimeMilliseconds;
            return newStr;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

    private static String currentTimeSeconds() {
        long currentTime = System.currentTimeMillis() / 1000;
        return String.valueOf(currentTime);
    }

}
