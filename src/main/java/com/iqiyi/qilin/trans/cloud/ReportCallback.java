package com.iqiyi.qilin.trans.cloud;

import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.ping.CloudConfTask;

/** The end of a cloud-config fetch; the parser has already kept what the reply held. */
class ReportCallback implements CloudConfTask.CloudConfCallback {
    private final CloudUrlReporter reporter;

    ReportCallback(CloudUrlReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResult(String result) {
        // Only logs; a null result means the fetch got no reply.
        TransLog.debug(result == null ? "cloud config not fetched" : "cloud config fetched");
    }
}
