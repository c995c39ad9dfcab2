package com.quicksdk;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): an answer to a function the game called. */
public interface BaseCallBack {
    void onSuccess(Object... args);
}
