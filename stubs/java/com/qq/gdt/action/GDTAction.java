package com.qq.gdt.action;

import android.content.Context;

/** Stand-in for the Tencent GDT action SDK (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class GDTAction {
    public static void init(Context application, String appId, String secret, ChannelType channelType, String channelId) {
    }

    public static void start() {
    }

    public static void setUserUniqueId(String id) {
    }

    public static void logAction(String action) {
    }
}
