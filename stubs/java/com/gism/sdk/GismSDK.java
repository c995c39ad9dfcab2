package com.gism.sdk;

/** Stand-in for the Alibaba Gism SDK (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class GismSDK {
    public static void init(GismConfig config) {
    }

    public static void onLaunchApp() {
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
    }

    public static void onExitApp() {
    }
}
