package com.mobile.auth.gatewayauth;

/** Stand-in for the Alibaba number-auth SDK's error log (a sign-in service, not rebuilt). */
public class AuthLogger {
    public static void log(Throwable t) {
        System.err.println("[gatewayauth] " + t);
    }
}
