package com.quicksdk.notifier;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): the game's ear for init, logout and exit. */
public interface ResultNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
