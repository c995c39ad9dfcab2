/*
 * Passes four Application lifecycle callbacks on to the HYUPSDK singleton, each one after the
 * super call, so HYUPSDK holds the Application before any Activity calls it.
 */
package com.cylatix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The Application of a HYUP build: it hands the application's lifecycle to HYUPSDK.
 */
public class HYUPApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so HYUPSDK gets the application at the earliest
        // point; onCreate later sets the same value again.
        HYUPSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HYUPSDK.getInstance().onAppConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HYUPSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HYUPSDK.getInstance().onTerminate();
    }
}
