package com.kyzh.sdk2.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the kyzh platform SDK's request protocol (a sign-in service's SDK, not rebuilt):
 * payloads are AES/ECB with the SDK's key in Base64, signs are the MD5 of the parts and the SDK's
 * sign key. The game-server stand-in reads and answers with the same.
 */
public class RequestUtils {
    private static final byte[] AES_KEY = "kyzh-sdk2-aes-k1".getBytes();
    public static final String SIGN_KEY = "kyzh-sdk2-sign";

    /** Seconds since the epoch. */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getHttpSing(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(part);
        }
        return md5(text.append(SIGN_KEY).toString());
    }

    public static String aesEcb(String json) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plaintext, or null when the text is not of this protocol. */
    public static String aesEcbDecode(String data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"));
        return cipher;
    }
}
