package com.quicksdk.ex;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): the host's error report; here it prints the error. */
public class ExCollector {
    public static void reportError(Throwable error, ExNode node) {
        System.err.println("[quicksdk] error at " + node + ": " + error);
    }
}
