package com.iqiyi.qilin.trans.ping;

import android.content.Context;
import android.os.Build;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.device.AppInfo;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.device.DeviceInfo;
import com.iqiyi.qilin.trans.storage.LocalStorage;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CommonParams {

    /**
     * Returned by reference, so a caller's changes show up in later getParams calls on the same
     * instance.
     */
    private JSONObject params = new JSONObject();

    public CommonParams(Context context) {

        // Any exception stops filling at that point and is only logged; keys put before it stay,
        // so the object can be partial.
        try {
            params.put("a", Config.getAppKey()); //明文
            params.put("cid", AppUtils.normalize(Config.getCid()));
            // oaid and imei are sent as empty strings when no value is known, so the keys are
            // always present once reached.
            if (AppUtils.isNotEmpty(DeviceInfo.getStoredId())) {
                if (params.has("oaid")) {
                    params.remove("oaid");
                }
                params.put("oaid", AppUtils.normalize(DeviceInfo.getStoredId()));
            } else {
                params.put("oaid", "");
            }
            params.put("sid", AppUtils.normalize(Config.getSid()));
            params.put("ost", "a");
            params.put("aid", DeviceInfo.getAndroidId(context));
            params.put("idfa", "");
            params.put("idfv", "");
            params.put("pn", AppUtils.normalize(AppInfo.getPackageName(context)));
            if (AppUtils.isNotEmpty(DeviceInfo.getImei(context))) {
                if (params.has("imei")) {
                    params.remove("imei");
                }
                // The IMEI is sent only as AppUtils.hash output, never raw.
                params.put("imei", AppUtils.hash(DeviceInfo.getImei(context)));
            } else {
                params.put("imei", "");
            }
            params.put("ecv", "1");
            params.put("mac", DeviceInfo.getMacAddress(context));
            params.put("osv", Build.VERSION.RELEASE);
            params.put("sv", "1.0.11");
            // The app name is URL-encoded as UTF-8; for example, a space becomes '+'.
            params.put("an", URLEncoder.encode(AppInfo.getAppName(context), "utf-8"));
            params.put("av", AppInfo.getVersionName(context));
            // A version code of 0 or less is sent as an empty string.
            params.put("ac", AppInfo.getVersionCode(context) > 0 ? String.valueOf(AppInfo.getVersionCode(context)) : "");
            params.put("m", DeviceInfo.getDeviceModel());
            params.put("net", DeviceInfo.getNetworkType(context));

            params.put("devid", LocalStorage.getInstance().getDeviceId());
        } catch (Exception e) {
            TransLog.debug("http content error: ", e);
        }
    }

    public JSONObject getParams() {

        return params;
    }
}
