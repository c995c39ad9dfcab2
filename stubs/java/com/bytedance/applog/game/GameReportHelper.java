package com.bytedance.applog.game;

/** Stand-in for the ByteDance AppLog SDK's game events (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class GameReportHelper {
    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
    }

    public static void onEventRegister(String method, boolean success) {
    }
}
