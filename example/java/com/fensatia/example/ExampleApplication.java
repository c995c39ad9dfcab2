package com.fensatia.example;

import android.app.Application;
import android.content.Context;

import com.fensatia.proxy.GambleSDK;

/** The example game's Application: the two calls a game makes to GambleSDK here. */
public class ExampleApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK receives the base context right after super attaches it, before any onCreate
        // runs.
        GambleSDK.getInstance().onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GambleSDK.getInstance().onApplicationCreate(this);
    }
}
