package com.iqiyi.qilin.trans.ping.data;

import android.util.Base64;

import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request payload "e": AES-128/CBC of the text, keyed by the first 16 characters of a
 * 20-character key with the last 16 as IV, in URL-safe Base64.
 */
public class JsonCrypto {

    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // For a 20-character key, characters 0 to 15 form the key and 4 to 19 the IV; a key under
        // 16 characters throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes("UTF-8"), "AES"),
                new IvParameterSpec(key.substring(key.length() - 16).getBytes("UTF-8")));
        // URL-safe with no padding or line breaks, so the text fits a query or form field as is.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** The value under key in a JSON object, "" when absent. */
    public static String getValue(String json, String key) throws Exception {
        return new JSONObject(json).optString(key);
    }
}
