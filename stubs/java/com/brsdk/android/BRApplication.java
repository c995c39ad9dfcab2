package com.brsdk.android;

import android.app.Application;

/**
 * Stand-in for the BRSdk channel SDK's Application (a sign-in and billing SDK, not rebuilt): it
 * keeps the application for the stand-in's answers.
 */
public class BRApplication extends Application {
    static Application current;

    public static Application getCurrent() {
        return current;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
    }
}
