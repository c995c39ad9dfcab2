package com.iqiyi.qilin.trans.ping.data;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.ping.crypto.CryptoUtil;
import com.iqiyi.qilin.trans.storage.LocalStorage;

import org.json.JSONObject;

/**
 * Reads the cloud config reply {code, msg, cu, cpc, edp, ps, u:{cc}, ebl, hbi, mbi, uli}. A reply
 * with code 0 is kept, encrypted with the app key, for the readers of the config.
 */
public class CloudConfParser {

    public void parse(String response, ResponseParser parser) throws Exception {
        JSONObject reply = new JSONObject(response);
        // getInt throws when code is missing or not a number, leaving the parser's code at -1; the
        // optString fields become "" when absent.
        parser.code = reply.getInt("code");
        parser.message = reply.optString("msg");
        parser.customUrl = reply.optString("cu");
        // Only code 0 writes storage; cpc and edp keep their earlier values when the reply leaves
        // them out.
        if (parser.code == 0) {
            LocalStorage storage = LocalStorage.getInstance();
            storage.setConfigString(CryptoUtil.encrypt(reply.toString(), Config.getAppKey()));
            if (reply.has("cpc")) {
                storage.setCpcValue(reply.getString("cpc"));
            }
            if (reply.has("edp")) {
                storage.setEdp(reply.getString("edp"));
            }
        }
    }
}
