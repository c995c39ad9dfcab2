package com.quicksdk.ex;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): where an error was caught. */
public enum ExNode {
    INIT, EXIT, LOGIN, LOGOUT, PAY
}
