package com.qq.gdt.action;

/** Stand-in for the Tencent GDT action SDK's events (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class ActionUtils {
    public static void onPurchase(String type, String name, String id, int num, String channel, String currency, int value, boolean success) {
    }

    public static void onRegister(String method, boolean success) {
    }
}
