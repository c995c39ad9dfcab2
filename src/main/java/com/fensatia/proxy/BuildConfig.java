package com.fensatia.proxy;

/**
 * Build-time constants for this library module.
 */
public final class BuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.fensatia.proxy";

    public static final String BUILD_TYPE = "debug";

    public static final boolean DEBUG = Boolean.parseBoolean("true");

}
