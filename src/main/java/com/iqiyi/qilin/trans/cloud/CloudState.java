/*
 * Holds one volatile flag, set as soon as init runs and before the cloud-config request is sent,
 * so isInitialized turns true even if that fetch fails.
 */
package com.iqiyi.qilin.trans.cloud;

import android.content.Context;

import com.iqiyi.qilin.trans.ping.data.ResponseParser;

/** Whether QiLinTrans was initialized; initializing fetches the cloud config. */
public class CloudState {
    private static final CloudState instance = new CloudState();
    private volatile boolean initialized = false;

    public static CloudState getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context) {
        initialized = true;
        CloudUrlReporter.getInstance().sendReport(context, new ResponseParser());
    }
}
