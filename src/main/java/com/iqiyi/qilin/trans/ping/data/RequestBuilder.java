package com.iqiyi.qilin.trans.ping.data;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.ping.CommonParams;

import org.json.JSONObject;

import java.util.Iterator;

public class RequestBuilder {

    /** The device and app fields, the type as "t", then each field of ext. */
    public static JSONObject build(String transType, JSONObject p, JSONObject ext) throws Exception {
        JSONObject request = new CommonParams(Config.getContext()).getParams();
        request.put("t", transType);
        // ext fields go in after "t", so an ext key "t" or a common field name replaces that
        // value; ext must not be null.
        Iterator<String> keys = ext.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            request.put(key, ext.get(key));
        }
        return request;
    }
}
