/*
 * Derives a 16-character AES key from a salted double MD5 and uses it to encrypt or decrypt
 * request data. buildRequestMap makes a random protocol id, turns SALT plus that id into the key,
 * encrypts the body and returns both values. encryptParams builds its key the same way from SALT
 * plus the given ts and decrypts with it.
 */
package com.fensatia.proxy.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SignedRequestUtil {
    private static final String SALT = "SALT_PLACEHOLDER";

    public static String encryptParams(String data, String ts) {
        if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(ts)) {
            String s = CryptoUtil.md5(SALT + ts);
            s = CryptoUtil.md5(s.toUpperCase());
            String key = buildKeyWithTime(s + s, "" + System.currentTimeMillis());
            // Cuts off the 13-digit millisecond timestamp appended by buildKeyWithTime, leaving
            // the 16 picked characters, so the current time never affects the key.
            key = key.substring(0,key.length()-13);

            return CryptoUtil.aesDecrypt(data, key);
        }

        return "";
    }

    public static String buildKeyWithTime(String key, String ts) {
        try{
            String rs = new String();
            int max = key.length();
            // Picks the characters at indexes 0, 115, 230 and so on, modulo the key length, until
            // 16 are collected. With a 64-character key (two MD5 hex strings), the indexes wrap;
            // for example, 115 % 64 = 51.
            for (int i = 0; rs.length() < 16; i = i + 115) {
                char c = key.charAt(i % max);
                rs = rs + c;
            }

            return rs + ts;
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return "";
    }


    public static Map<String, String> buildRequestMap(String params) {
        // 协议生成
        String protocolId = CryptoUtil.md5(SALT + SignedRequestUtil.generateProtocolId());
        String md5 = CryptoUtil.md5(SALT + protocolId);
        md5 = CryptoUtil.md5(md5.toUpperCase());

        // 时间戳生成
        String ts = System.currentTimeMillis() + "";
        // After the timestamp is appended and then cut away, only the 16 characters taken from md5
        // + md5 remain, so the key depends only on protocolId, and protocolId is sent along with
        // the data.
        String key = SignedRequestUtil.buildKeyWithTime(md5 + md5, ts);
        // 截取去掉时间戳的key
        key = key.substring(0, key.length() - 13);

        String data = CryptoUtil.aesEncrypt(params, key);

        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("data", data);
        requestBody.put("protocol_id", protocolId);
        return requestBody;

    }

    /**
     * 生成随机的协议ID
     */
    private static String generateProtocolId() {
        String ts = String.valueOf(System.currentTimeMillis());
        String md5 = CryptoUtil.md5(ts);
        return CryptoUtil.md5(md5.hashCode() + ts + ((int) (Math.random() * 10000000000.0)));
    }
}
