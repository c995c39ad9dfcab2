/*
 * Loads the SDK's key/value configuration from an encrypted asset into a static map, then lets
 * channel readers override the package and TF ids. loadConfig must run before getConfig can return
 * anything but null, and each call replaces the map. The asset's first line is hex-decoded and
 * AES-decrypted, then parsed line by line. describeParams adds version entries to that same map
 * and serializes it.
 */
package com.fensatia.center.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigReader {

    /**
     * Reported by describeParams under SDK_VERSION and SDK_VERSION_INT.
     */
    public static String sdkVersion = "1.0";
    public static String sdkVersionInt = "1";
    private static LinkedHashMap<String, String> configMap;

    public static void loadConfig(Context context) {
        try {
            // Only the first line of the asset is read, so it must hold the whole ciphertext as
            // hex.
            InputStream is = context.getAssets().open("Gamble_cfg");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String ciphertext = reader.readLine();
            reader.close();
            String key = "9999999999999999";
            String plaintext = decryptLine(ciphertext, key);
            InputStream inputStream = new ByteArrayInputStream(plaintext.getBytes(Charset.forName("utf8")));
            reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("utf8")));
            // A missing or unreadable asset throws before this point and leaves the previous map,
            // or null, in place; a failed decryption instead returns an empty string and so gives
            // an empty map.
            configMap = new LinkedHashMap<>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Parsing stops at the first line without '='. The split limit of 2 keeps any
                // later '=' in the value, so a=b=c maps a to b=c.
                if (line.contains("=")) {
                    String[] kv = line.split("=", 2);
                    configMap.put(kv[0], kv[1]);
                } else {
                    break;
                }
            }
            // Package id overrides apply in order, each non-empty one replacing the last: APK
            // channel value, then HumeSDK, TurboHelper and ChannelReaderUtil, so the last
            // non-empty source wins.
            String channelPackageId = ApkChannelReader.getChannelValue(context, "Gamble_PackageID");
            if (!TextUtils.isEmpty(channelPackageId)) {
                LogUtils.error("GambleCenter_Common", "ConfigReaderUtil GamblePackageID : " + channelPackageId);
                configMap.put("Gamble_PackageID", channelPackageId);
            }

            Log.e("GambleCenter_Common","字节分包ID: "+ HumeSDK.getChannel(context));
            if (!TextUtils.isEmpty(HumeSDK.getChannel(context))) {
                configMap.put("Gamble_PackageID", HumeSDK.getChannel(context));
            }

            Log.e("GambleCenter_Common","快手分包ID: "+ TurboHelper.getChannel(context));
            if (!TextUtils.isEmpty(TurboHelper.getChannel(context))) {
                configMap.put("Gamble_PackageID", TurboHelper.getChannel(context));
            }
            Log.e("GambleCenter_Common","广点通分包ID: "+ ChannelReaderUtil.getChannel(context));
            if (!TextUtils.isEmpty(ChannelReaderUtil.getChannel(context))) {
                configMap.put("Gamble_PackageID", ChannelReaderUtil.getChannel(context));
            }

            String channelTFID = ApkChannelReader.getChannelValue(context, "Gamble_TFID");
            if (!TextUtils.isEmpty(channelTFID)) {
                LogUtils.error("GambleCenter_Common", "ConfigReaderUtil GambleTFID : " + channelTFID);
                configMap.put("Gamble_TFID", channelTFID);
            }

            // The full map is logged only when Gamble_DebugMode parses as true; parseBoolean
            // treats null or any other text as false.
            if (Boolean.parseBoolean(configMap.get("Gamble_DebugMode"))) {
                LogUtils.error("GambleCenter_Common", "ConfigReaderUtil SDKParams:" + configMap.toString());
            }
        } catch (Exception e) {
            LogUtils.error("GambleCenter_Common", "ConfigReaderUtil Error:" + e.toString());
        }
    }

    public static String getConfig(String key) {
        return configMap == null ? null : configMap.get(key);
    }

    private static String decryptLine(String ciphertext, String key) {
        try {
            byte[] ciphertextBytes = CryptoUtils.hexToBytes(ciphertext);
            // With NoPadding the ciphertext must be a whole number of 16-byte blocks, and nothing
            // is stripped on decryption; trim below drops trailing characters at or below space,
            // NUL included.
            String ALGO = "AES/CBC/NoPadding";
            // Sixteen NUL characters give the 16-byte IV that AES in CBC mode requires.
            String emptyIV = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0";
            Cipher cipher = Cipher.getInstance(ALGO);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(emptyIV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] plaintextBytes = cipher.doFinal(ciphertextBytes);
            return (new String(plaintextBytes)).trim();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

    public static String describeParams() {
        // Writes the version entries into the live config map, so getConfig also returns them
        // afterwards.
        configMap.put("SDK_VERSION", sdkVersion);
        configMap.put("SDK_VERSION_INT", sdkVersionInt);
        return "Gamble SDK params: " + GSONUtil.convertToString(configMap);
    }

}
