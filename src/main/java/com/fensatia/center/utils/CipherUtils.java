/*
 * Builds encrypted request payloads and decrypts responses with AES keys derived from a salt and a
 * per-call value. Both paths hash the salt plus that value, upper-case the result, hash it again,
 * and double the digest; buildKeyWithTime then picks 16 characters from it. The timestamp that
 * buildKeyWithTime appends is cut off again, so it does not affect the key.
 */
package com.fensatia.center.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CipherUtils {

    public static String decryptData(String orgRespData, String reqTime) {
        if (!TextUtils.isEmpty(orgRespData) && !TextUtils.isEmpty(reqTime)) {
            String salt = "YOUR_PROTOCOL_SALT";
            String firstHash = CryptoUtils.md5(salt + reqTime).toUpperCase();
            String secondHash = CryptoUtils.md5(firstHash);
            String key = secondHash + secondHash;
            String constantKey = buildKeyWithTime(key, System.currentTimeMillis() + "");
            // Dropping the last 13 characters removes the appended millisecond timestamp while it
            // has 13 digits, leaving only the 16 picked characters as the AES key.
            String aesKey = constantKey.substring(0, constantKey.length() - 13);

            return CryptoUtils.aesDecrypt(orgRespData, aesKey);
        }

        // A null or empty response or request time yields an empty string without attempting
        // decryption.
        return "";
    }

    public static Map<String, String> buildRequestMap(String params) {
        String salt = "YOUR_PROTOCOL_SALT";
        // The protocol id is a hash of the salt and the current Unix second; it seeds the key
        // below and is also sent as protocol_id.
        String interfaceId = CryptoUtils.md5(salt + currentTimeSeconds());
        String firstHash = CryptoUtils.md5(salt + interfaceId).toUpperCase();
        String secondHash = CryptoUtils.md5(firstHash);
        String key = secondHash + secondHash;
        String timeMilliseconds = System.currentTimeMillis() + "";
        String constantKey = buildKeyWithTime(key, timeMilliseconds);
        String aesKey = constantKey.substring(0, constantKey.length() - 13);
        String encrypted = CryptoUtils.aesEncrypt(params, aesKey);

        Map<String, String> requestDataMap = new HashMap<>();
        requestDataMap.put("data", encrypted);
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
            // For a 64-character input the indices read are 0, 51, 38, 25, 12, 63, … (index % 64);
            // an empty input makes the modulo throw, which is caught and gives an empty string.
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
