/*
 * Application class for this channel that runs the parent HYUPApplication's behaviour and then
 * forwards the same application events to the channel SDK.
 */
package com.quicksdk.apiadapter.zhejianghuowu;

import android.content.Context;
import android.content.res.Configuration;

import com.fensatia.proxy.GambleSDK;
import com.cylatix.sdk.HYUPApplication;

public class ChannelApplication extends HYUPApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // Each override calls super first, so the base application is attached or created before
        // the channel SDK receives the event.
        super.attachBaseContext(base);
        GambleSDK.getInstance().onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GambleSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GambleSDK.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        GambleSDK.getInstance().onApplicationTerminate(this);
    }
}
