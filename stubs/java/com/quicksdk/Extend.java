package com.quicksdk;

import android.app.Activity;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): the host's plug-ins; none is installed, so a call reaches nobody. */
public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public void callPlugin(Activity activity, int pluginId, Object... args) {
    }
}
