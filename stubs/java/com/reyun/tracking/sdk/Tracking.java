package com.reyun.tracking.sdk;

import android.content.Context;

/**
 * Stand-in for the Reyun ad-tracking SDK (an ad attribution service, not rebuilt). It takes every
 * call, reports nothing, and answers that the device id is unknown.
 */
public class Tracking {
    public static String getDeviceId() {
        return "unknown";
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initWithKeyAndChannelId(Context application, String appKey, String channelId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }

    public static void exitSdk() {
    }
}
