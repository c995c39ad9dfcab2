package com.mobile.auth.sign;

import com.mobile.auth.gatewayauth.AuthLogger;

/** The signing helper's error log. */
class ErrorLogger {
    static void log(Exception e) {
        // Hands the exception to AuthLogger; nothing is rethrown to the caller.
        AuthLogger.log(e);
    }
}
