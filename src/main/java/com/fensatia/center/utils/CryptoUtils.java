/*
 * Provides hex encoding, MD5 digests and AES encryption with its matching decryption;
 * DeviceInfoUtils hashes device data through md5. aesEncrypt zero-pads the text to whole blocks,
 * encrypts it in CBC mode with an IV built by reversing the key, and hex-encodes the result.
 * aesDecrypt reverses those steps through hexToBytes and strips the padding. Every method that can
 * fail catches the exception, logs it through LogUtils and returns a fallback value (null or an
 * empty string) instead of throwing.
 */
package com.fensatia.center.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密方法类
 *
 */

public class CryptoUtils {

    // 加密算法
    private static final String ALGORITHM = "AES/CBC/NoPadding";

    // 算法
    private static final String KEY_ALGORITHM = "AES";

    /**
     * Writes two lowercase hex digits per byte; masking with 0xFF turns a negative byte such as -1
     * into 255 ("ff"), and single-digit values get a leading zero, so 10 becomes "0a". A null or
     * empty array gives null, not an empty string.
     */
    public static String toHex(byte[] bts) {
        StringBuilder sb = new StringBuilder();
        if (bts != null && bts.length > 0) {
            for (int i = 0; i < bts.length; i++) {
                int v = bts[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    sb.append(0);
                }
                sb.append(hv);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * md5加密
     *
     * @param str
     *            明文
     * @return 密文
     */
    public static String md5(String str) {
        // Stays "" when hashing fails, for example when str is null; otherwise it holds 32 hex
        // characters, because the digest is 16 bytes.
        String res = "";

        try {
            byte[] bytes = str.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            res = toHex(messageDigest.digest());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return res;
    }


    /**
     * AES加密，CBC模式，零填充，向量为反转的密钥
     *
     * @param s
     *            明文
     * @param aesKey
     *            密钥
     * @return 密文
     */
    public static String aesEncrypt(String s, String aesKey) {
        String res = null;
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = s.getBytes();
            int plaintextLength = dataBytes.length;
            // NoPadding needs whole blocks, so the length is rounded up: 20 bytes with a 16-byte
            // block gives 20 + (16 - 4) = 32, and the new array leaves the 12 extra bytes as
            // zeros.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(aesKey.getBytes(), KEY_ALGORITHM);

            // The IV must be exactly one block (16 bytes), so only a 16-byte key gets through
            // init; a 24- or 32-byte key gives a longer IV, init throws, and the method returns
            // null. aesDecrypt must build the IV the same way.
            String iv = new StringBuffer(aesKey).reverse().toString();
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);

            res = toHex(encrypted);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return res;
    }

    /**
     * 解密
     *
     * @param s
     *            密文
     * @param aesKey
     *            密钥
     * @return 明文
     */
    public static String aesDecrypt(String s, String aesKey) {
        String res = null;
        try {
            byte[] encrypted = hexToBytes(s);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            SecretKeySpec keyspec = new SecretKeySpec(aesKey.getBytes(), KEY_ALGORITHM);

            String iv = new StringBuffer(aesKey).reverse().toString();
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(encrypted);
            // Removes only the trailing zero bytes added by the padding. Plaintext that itself
            // ended in NUL characters loses them too.
            res = new String(original).replaceAll("\0+$", "");
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return res;
    }

    /**
     * 十六进制转二进制
     *
     * @param hexString
     *            16进制字符串
     * @return 二进制数据
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString.length() < 1)
            return null;
        // Reads two hex digits per byte: "0aff" gives 0*16+10 = 10 and 15*16+15 = 255, which is
        // stored as (byte) -1. An empty string gives null. With an odd length, the last character
        // is not read.
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

}
