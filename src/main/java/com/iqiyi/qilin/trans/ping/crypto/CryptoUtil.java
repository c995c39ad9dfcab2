/*
 * Encrypts and decrypts text with AES in CBC mode: the key string is hashed with MD5 into the
 * 16-byte AES key, and the ciphertext travels as Base64 without line breaks. Decrypt undoes
 * encrypt only with the same key string.
 */
package com.iqiyi.qilin.trans.ping.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps stored text unreadable: AES-128/CBC with the MD5 of the key, Base64 text.
 */
public class CryptoUtil {

    public static String encrypt(String plain, String key) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is fixed, so decrypt rebuilds the same cipher from the key alone.
        cipher.init(mode, new SecretKeySpec(digest, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
