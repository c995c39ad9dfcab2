package com.reyun.tracking.sdk;

/**
 * Stand-in for the Reyun ad-tracking SDK (an ad attribution service, not rebuilt). It has no
 * tracking service behind it, so it answers that the device id is unknown.
 */
public class Tracking {
    public static String getDeviceId() {
        return "unknown";
    }
}
