package com.quicksdk.notifier;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): the game's ear for payments. */
public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onFailed(String cpOrderId, String message, String trace);

    void onCancel(String cpOrderId);
}
