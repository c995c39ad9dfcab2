package com.iqiyi.qilin.trans.ping;

import java.util.Map;

public interface PingBackCallback {
    /**
     * @param result pingBackUrl, pingBackContent, pingBackStatus (0 sent, 1 no connection, 2
     *               other failure), requestCount and requestDuration
     */
    void onPingBack(String url, Map<String, String> result);
}
