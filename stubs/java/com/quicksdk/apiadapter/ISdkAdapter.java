package com.quicksdk.apiadapter;

import android.app.Activity;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): the channel SDK's init and exit. */
public interface ISdkAdapter {
    String getChannelSdkVersion();

    String getSdkSubVersion();

    boolean isShowExitDialog();

    void init(Activity activity);

    void exit(Activity activity);

    void checkUpdate(Activity activity);
}
