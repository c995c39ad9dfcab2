/*
 * RSA-encrypts a string with a Base64-encoded X.509 public key and returns the ciphertext as one
 * Base64 string. Input bytes are split into chunks of at most 117 bytes, and each chunk is
 * encrypted separately with PKCS#1 v1.5 padding. The resulting cipher blocks are concatenated
 * before encoding.
 */
package com.iqiyi.qilin.trans.ping.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class RsaEncryptor {

    /**
     * PKCS#1 v1.5 padding takes 11 bytes, which is why chunks of 117 bytes fit a 128-byte modulus.
     */
    private static String transformation = "RSA/ECB/PKCS1Padding";

    /**
     * Public and mutable; encrypt does not read it and uses whatever key string the caller passes.
     */
    public static String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDbMlYtczdgLr1u3t+dddyM/LRs\n" +
            "ALBB4xn662Xa9C/pFTw1cUVBJDDy0/wgspz1NbQXJVxEaj3HHtzfCyZ4SHAe5MIk\n" +
            "9X6CBSWGzSNdmHlGQOuHK1n7AHZa8Wp96mu/JpDO5bSGodoxPYHDO+zSxVGxmlLP\n" +
            "zqcwnQ+aXr+QPDjT7wIDAQAB";

    /**
     * Returns null after printing the stack trace on any failure, including a bad key or null
     * content.
     */
    public static String encrypt(String publicKey, String content) {
        // 获得Cipher对象
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(transformation);
            // 初始化为加密模式的密码器
            cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));

            // Uses the platform default charset, which is UTF-8 on Android.
            byte[] byteData = content.getBytes();
            ByteArrayInputStream in = new ByteArrayInputStream(byteData);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] enBufOut = new byte[117];
            int b;
            // A 300-byte input is read as chunks of 117, 117 and 66 bytes, giving three cipher
            // blocks each as long as the modulus. A short last read is copied into an exact-size
            // array so no leftover buffer bytes are encrypted.
            while ((b = in.read(enBufOut)) != -1) {
                byte[] temp;
                if (enBufOut.length == b) {
                    temp = enBufOut;
                } else {
                    temp = new byte[b];
                    System.arraycopy(enBufOut, 0, temp, 0, b);
                }
                byte[] enBufIn = cipher.doFinal(temp);
                out.write(enBufIn);
            }
            // NO_WRAP keeps the result on one line.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the Base64 string into DER bytes and builds an RSA public key from them; exceptions
     * propagate to encrypt.
     */
    private static PublicKey toPublicKey(String publicKey) throws Exception {
        //public key must base64
        byte[] publicKeyByte = Base64.decode(publicKey, Base64.NO_WRAP);
        // 生成公钥规则，密钥等信息
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

}
