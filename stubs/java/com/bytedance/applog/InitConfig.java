package com.bytedance.applog;

/** Stand-in for the ByteDance AppLog SDK's settings (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int config) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean start) {
    }
}
