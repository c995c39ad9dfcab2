package com.gism.sdk;

import android.app.Application;

/** Stand-in for the Alibaba Gism SDK's settings (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class GismConfig {
    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        public Builder appID(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder appChannel(String channel) {
            return this;
        }

        public GismConfig build() {
            return new GismConfig();
        }
    }
}
