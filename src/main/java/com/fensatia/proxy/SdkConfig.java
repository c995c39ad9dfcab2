package com.fensatia.proxy;

/**
 * Build-time constants for this library module.
 */
public final class SdkConfig {

    public static final String packageName = "com.fensatia.proxy";

    public static final String buildType = "debug";

    public static final boolean debugEnabled = Boolean.parseBoolean("true");

}
