/*
 * Loads the SDK's key/value settings from an encrypted asset into one static map and serves them
 * by key to the rest of the SDK. init reads the first line of the asset "Gamble_cfg" as hex,
 * decrypts it with AES-CBC, and splits the text into key=value entries. It then lets values from
 * ParamReaderUtil and three channel readers override some entries. getSDKParam and
 * getSdkParamsInfo need init to have run first, because sdkParams stays null until then.
 */
package com.fensatia.proxy.utils;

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

public class ConfigReaderUtil {
    /**
     * Insertion-ordered, so the logged map and the JSON from getSdkParamsInfo follow the order of
     * the config lines. Each init call replaces it with a new map.
     */
    private static LinkedHashMap<String, String> sdkParams;
    public static String sdkVersion = "1.0";
    public static String sdkVersionInt = "1";

    /**
     * 解密SDK配置文件
     */
    private static String decryptAes(String content, String pass) {
        try {
            // The content must be hex text, and with NoPadding the decoded length must be a whole
            // number of 16-byte blocks, or doFinal throws and "" is returned.
            byte[] enc = CryptoUtil.hexToBytes(content);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // pass.getBytes() uses the platform charset, and the resulting key must be 16, 24 or
            // 32 bytes long for AES.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(pass.getBytes(), "AES"), new IvParameterSpec("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0".getBytes()));
            // trim drops leading and trailing characters up to U+0020, which removes any zero fill
            // left in the last block.
            return new String(cipher.doFinal(enc)).trim();
        } catch (Exception e) {
            LogUtil.exception(e);
            // With "", init parses no lines, so only the override values further down can end up
            // in the map.
            return "";
        }
    }

    /**
     * 获取SDK参数
     */
    public static String getSDKParam (String key) {
        // Returns null for an absent key, and throws NullPointerException if init has not yet run.
        return sdkParams.get(key);
    }

    /**
     * 获取SDK信息
     * @return json的SDK信息
     */
    public static String getSdkParamsInfo () {
        // The version pair is written into the shared map itself, so it also becomes visible to
        // later getSDKParam calls.
        sdkParams.put("SDK_VERSION",sdkVersion);
        sdkParams.put("SDK_VERSION_INT",sdkVersionInt);
        return "Gamble SDK params: " + GSONUtil.convertToString(sdkParams);
    }

    /**
     * 初始化SDK参数
     */
    public static void init (Context context) {
        try {
            String line;
            InputStream in = context.getAssets().open("Gamble_cfg");
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(reader);
            // Only the first line of the asset is read, so the whole ciphertext must sit on one
            // line.
            String configStr = decryptAes(bufferedReader.readLine(), "9999999999999999");
            bufferedReader.close();
            bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(configStr.getBytes(Charset.forName("utf8"))), Charset.forName("utf8")));
            sdkParams = new LinkedHashMap<String, String>();
            // 读到第一行不含"="的内容即停止
            while ((line = bufferedReader.readLine())!=null){
                if(!line.contains("=")){
                    break;
                }
                // The limit of 2 keeps any further '=' in the value: "url=a=b" gives key "url" and
                // value "a=b". For a repeated key, the later line wins.
                String[] s = line.split("=", 2);
                sdkParams.put(s[0], s[1]);
            }

            String v = ParamReaderUtil.getParam(context, "Gamble_PackageID");
            if (!TextUtils.isEmpty(v)){
                LogUtil.e(LogUtil.TAG_COMMON, "ConfigReaderUtil GamblePackageID : " + v);
                sdkParams.put("Gamble_PackageID", v);
            }
            //获取字节跳动渠道号
            Log.e(LogUtil.TAG_COMMON, "字节分包ID: "+HumeSDK.getChannel(context));
            // Non-empty channel ids are applied in this order: manifest param, then the Hume,
            // Kuaishou and Tencent readers. The last non-empty one wins, so if Hume gives "h1" and
            // ChannelReaderUtil gives "c1", Gamble_PackageID ends as "c1".
            if (!TextUtils.isEmpty(HumeSDK.getChannel(context))){
                sdkParams.put("Gamble_PackageID", HumeSDK.getChannel(context));
            }
            //获取快手渠道号
            Log.e(LogUtil.TAG_COMMON, "快手分包ID: "+ TurboHelper.getChannel(context));
            if (!TextUtils.isEmpty(TurboHelper.getChannel(context))){
                sdkParams.put("Gamble_PackageID", TurboHelper.getChannel(context));
            }
            //获取广点通渠道号
            Log.e(LogUtil.TAG_COMMON, "广点通分包ID: "+ ChannelReaderUtil.getChannel(context));
            if (!TextUtils.isEmpty(ChannelReaderUtil.getChannel(context))){
                sdkParams.put("Gamble_PackageID", ChannelReaderUtil.getChannel(context));

            }
            v = ParamReaderUtil.getParam(context, "Gamble_TFID");
            if (!TextUtils.isEmpty(v)){
                LogUtil.e(LogUtil.TAG_COMMON, "ConfigReaderUtil GambleTFID : " + v);
                sdkParams.put("Gamble_TFID", v);
            }

            v = ParamReaderUtil.getParam(context, "Gamble_JRTT_APPID");
            if (!TextUtils.isEmpty(v)){
                LogUtil.e(LogUtil.TAG_COMMON, "ConfigReaderUtil Gamble_JRTT_APPID : " + v);
                sdkParams.put("Gamble_JRTT_APPID", v);
            }

            // Debug模式下输出全部参数
            if (Boolean.parseBoolean(sdkParams.get("Gamble_DebugMode"))) {
                LogUtil.e(LogUtil.TAG_COMMON, "ConfigReaderUtil SDKParams:" + sdkParams.toString());
            }
        }
        catch (Exception e)
        {
            // Any failure, including a missing asset, is only logged. The map is then still null
            // if the failure came before it was created, or partly filled if it came later.
            LogUtil.e(LogUtil.TAG_COMMON, "ConfigReaderUtil Error: " + e.toString());
        }
    }

}
