/*
 * Packs one outcome into a JSON object with short keys, including the app key from Config. It
 * hands the ping-back URL and that JSON text to a PingBackTask, and the reply is only logged.
 */
package com.iqiyi.qilin.trans.cloud;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.Endpoints;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.ping.NetworkConfig;
import com.iqiyi.qilin.trans.ping.PingBackCallback;
import com.iqiyi.qilin.trans.ping.PingBackTask;

import org.json.JSONObject;

import java.util.Map;

/** The quality ping-back: how each fetch and upload went, sent to the ping-back server. */
public class Reporter {
    private static final Reporter instance = new Reporter();

    public static Reporter getInstance() {
        return instance;
    }

    public void report(String transType, String code, String reason, String detail, String extra, String requestId, String sid) {
        try {
            // Null arguments leave their keys out, since JSONObject.put removes a key when given a
            // null value.
            JSONObject content = new JSONObject();
            content.put("a", Config.getAppKey());
            content.put("t", transType);
            content.put("c", code);
            content.put("r", reason);
            content.put("d", detail);
            content.put("x", extra);
            content.put("rid", requestId);
            content.put("sid", sid);
            new PingBackTask(new PingBackCallback() {
                @Override
                public void onPingBack(String url, Map<String, String> result) {
                    TransLog.debug("ping back " + result);
                }
            }, new NetworkConfig()).execute(new String[]{Endpoints.pingbackUrl, content.toString()});
        } catch (Exception e) {
            TransLog.error("ping back error", e);
        }
    }
}
