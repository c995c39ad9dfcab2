/*
 * Builds and sends an encrypted cloud-configuration request for the SDK. sendReport gathers app
 * and device identifiers into a query string and encrypts it with a key taken from the session id.
 * It appends the result as parameter "e" to a control URL, which comes from a default, from the
 * decrypted stored config, or from the response's custom URL. The request id it generates is
 * stored on the ResponseParser before a CloudConfTask is started with that parser and a
 * ReportCallback bound to this reporter.
 */
package com.iqiyi.qilin.trans.cloud;

import android.content.Context;
import android.os.Build;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.Endpoints;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.storage.LocalStorage;
import com.iqiyi.qilin.trans.device.AppInfo;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.device.DeviceInfo;
import com.iqiyi.qilin.trans.ping.CloudConfTask;
import com.iqiyi.qilin.trans.ping.NetworkConfig;
import com.iqiyi.qilin.trans.ping.data.JsonCrypto;
import com.iqiyi.qilin.trans.ping.data.ResponseParser;
import com.iqiyi.qilin.trans.ping.crypto.CryptoUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * Process-wide singleton; obtain it through getInstance.
 */
class CloudUrlReporter {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CloudUrlReporter instance = null;

    static CloudUrlReporter getInstance() {
        if (instance == null) {
            synchronized (CloudUrlReporter.class) {
                if (instance == null) {
                    instance = new CloudUrlReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Runs synchronously up to task.execute(); nothing is sent when encryption of the payload
     * fails.
     */
    void sendReport(Context context, ResponseParser resp) {
        long currentTime = System.currentTimeMillis();
        int randomNum = new Random().nextInt(10000);
        // The request id mixes session id, timestamp and a random number in 0 to 9999, so two
        // calls in the same millisecond normally still get different ids.
        String requestId = AppUtils.hash(Config.getSid() + currentTime + String.valueOf(randomNum));
        // Set before the request starts so the parser carries the same id that goes inside the
        // encrypted payload.
        resp.setRequestId(requestId);

        Map<String, String> params = new HashMap<>();
        params.put("a", Config.getAppKey());
        params.put("rid", requestId);
        params.put("ost", "a");
        params.put("sid", Config.getSid());
        params.put("aid", DeviceInfo.getAndroidId(context));
        params.put("pn", AppInfo.getPackageName(context));
        // The IMEI is sent only in hashed form; the empty value in the else branch is dropped
        // later by the join loop, as is the empty oaid.
        if (AppUtils.isNotEmpty(DeviceInfo.getImei(context))) {
            params.put("imei", AppUtils.hash(DeviceInfo.getImei(context)));
        } else {
            params.put("imei", "");
        }
        if (AppUtils.isNotEmpty(Config.getCid())) {
            params.put("cid", Config.getCid());
        }
        if (AppUtils.isNotEmpty(DeviceInfo.getStoredId())) {
            params.put("oaid", DeviceInfo.getStoredId());
        } else {
            params.put("oaid", "");
        }
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("osv", Build.VERSION.RELEASE);
        params.put("sv", "1.0.11");
        try {
            params.put("an", URLEncoder.encode(AppInfo.getAppName(context), "utf-8"));
        } catch (Exception e) {
            TransLog.error("url encoder encode app name error", e);
        }
        params.put("av", AppInfo.getVersionName(context));
        // The version code is omitted when it is zero or negative.
        if (AppInfo.getVersionCode(context) > 0) {
            params.put("ac", String.valueOf(AppInfo.getVersionCode(context)));
        }
        params.put("m", DeviceInfo.getDeviceModel());
        params.put("net", DeviceInfo.getNetworkType(context));
        params.put("devid", LocalStorage.getInstance().getDeviceId());
        params.put("cpc", LocalStorage.getInstance().getCpcValue());
        params.put("ts", String.valueOf(currentTime));
        params.put("ecv", "1");

        // Joins only non-empty values as key=value pairs separated by "&". index counts appended
        // pairs, so the separator precedes every kept pair but the first. For {a=k, imei="",
        // sid=s} the result is "a=k&sid=s" or "sid=s&a=k", since HashMap iteration order is
        // unspecified.
        StringBuilder paramBuilder = new StringBuilder();
        int index = 0;
        Set<String> paramKeys = params.keySet();
        for (String key : paramKeys) {
            if (AppUtils.isNotEmpty(params.get(key))) {
                if (index == 0) {
                    paramBuilder.append(key + "=" + params.get(key));
                } else {
                    paramBuilder.append("&" + key + "=" + params.get(key));
                }
                index++;
            }
        }
        String paramUrl = paramBuilder.toString();

        String ret = Endpoints.controlUrl;
        String url = null;
        String controlUrl = null;
        try {
            // The stored config is decrypted with the app key, and its "u" object may carry a "cc"
            // control URL. Any failure here just leaves the default URL in place.
            String cfgStr = LocalStorage.getInstance().getConfigString();
            if (AppUtils.isNotEmpty(cfgStr)) {
                cfgStr = CryptoUtil.decrypt(cfgStr, Config.getAppKey());
                JSONObject cfgObj = new JSONObject(cfgStr);
                if (cfgObj.has("u")) {
                    JSONObject cloudObj = cfgObj.getJSONObject("u");
                    if (cloudObj.has("cc")) {
                        controlUrl = cloudObj.getString("cc");
                    }
                }
            }
        } catch (Exception e) {
            TransLog.error("get shared preference url error");
        }
        if (AppUtils.isNotEmpty(controlUrl)) {
            ret = controlUrl;
        }
        // Precedence: a custom URL on the response beats the stored "cc" URL, which beats
        // Endpoints.controlUrl.
        if (AppUtils.isNotEmpty(resp.getCustomUrl())) {
            ret = resp.getCustomUrl();
        }

        if (!ret.endsWith("?")) {
            ret += "?";
        }
        String sessionId = Config.getSid();
        // The plain-text rid here hashes only the session id and timestamp, so it differs from the
        // randomized requestId placed in the encrypted payload.
        String baseUrl = ret + "sid=" + sessionId + AppUtils.param("rid", AppUtils.hash(Config.getSid() + currentTime)) + AppUtils
                .param("ost", "a") + AppUtils.param("sv", "1.0.11") + AppUtils.param("ts", String
                .valueOf(currentTime)) + AppUtils.param("ecv", "1");

        try {
            // The last 20 characters of the session id form the key. A shorter id throws, the
            // exception is logged and url stays null, so no request is made.
            String key = sessionId.substring(sessionId.length() - 20);
            String content = JsonCrypto.encrypt(paramUrl, key);
            url = baseUrl + AppUtils.param("e", content);
        } catch (Exception e) {
            TransLog.error("cloud get url encrypt error");
        }

        String urlStr = url;
        // url is null when encryption failed, which skips the network task.
        if (AppUtils.isNotEmpty(urlStr)) {
            CloudConfTask task = new CloudConfTask(new NetworkConfig(), urlStr, resp, new ReportCallback(this));
            task.execute();
        }
    }

}
