/*
 * Helpers for hex encoding, MD5 digests and AES-CBC with zero padding, plus a pass-through to
 * ConnectionUtil for sending requests. The AES key and IV both come from one string, with the IV
 * being the key reversed, so encrypt and decrypt must be given the same key. Failures are logged
 * and returned as null or an empty string rather than thrown.
 */
package com.fensatia.proxy.utils;

import com.fensatia.proxy.beans.RequestBean;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Each byte is masked with 255 so negative bytes map to 0-255, and a leading 0 keeps two
     * digits: byte -1 gives "ff" and byte 10 gives "0a". Null or empty input returns null, not an
     * empty string.
     */
    public static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder();
        if (buf != null && buf.length > 0) {
            for (int i = 0; i < buf.length; i++) {
                String hex = Integer.toHexString(buf[i] & 255);
                if (hex.length() < 2) {
                    result.append(0);
                }
                result.append(hex);
            }
            return result.toString();
        }
        return null;
    }

    /**
     * Hashes the default-charset bytes of s and returns 32 lowercase hex characters, or an empty
     * string if the digest fails.
     */
    public static String md5(String s) {
        String rs = "";
        try {
            byte[] bytes = s.getBytes();

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            rs = toHex(messageDigest.digest());
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return rs;
    }

    public static String aesEncrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = data.getBytes();
            int plaintextLength = dataBytes.length;
            // NoPadding rejects partial blocks, so the input is padded with zero bytes up to a
            // multiple of 16; for example, 20 bytes become 32, with 12 zeros added.
            if (plaintextLength % blockSize != 0) {
                plaintextLength += (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            // The IV must be exactly 16 bytes, and it has the same length as the key, so in
            // practice the key must be 16 bytes.
            String iv = new StringBuffer(key).reverse().toString();

            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);
            return toHex(encrypted);
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }

    public static String aesDecrypt(String data, String key) {
        try {
            byte[] encrypted = hexToBytes(data);

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            String iv = new StringBuffer(key).reverse().toString();

            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(encrypted);

            // Strips the trailing zero bytes that aesEncrypt added as padding.
            return new String(original).replaceAll("\0+$", "");
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }

    static String sendRequest(RequestBean requestBean) {
        return ConnectionUtil.request(requestBean);
    }

    public static byte[] hexToBytes(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
