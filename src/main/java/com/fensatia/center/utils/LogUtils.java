/*
 * Writes messages and caught exceptions to android.util.Log, prefixing each with the calling file,
 * line and method. The public level methods pick a priority and tag and pass them to logWithCaller
 * for text or logWithTrace for exceptions. Both read the caller's frame from the current stack,
 * build the prefix and hand the result to printLog, which selects the Log method. The static
 * debugEnabled switch, set through setDebugMode, silences all output when false.
 */
package com.fensatia.center.utils;

import android.util.Log;

/**
 * Logger 工具类
 *
 */
public class LogUtils {

    public static final String LIFE_TAG = "GambleCenter_Life";
    public static final String NET_TAG = "GambleCenter_Net";
    public static final String COMMON_TAG = "GambleCenter_Common";
    public static final String DEBUG_TAG = "GambleCenter_Debug";
    /**
     * Index into the current thread's stack trace that points at the code calling the public
     * method. It relies on exactly two frames of this class being on the stack, the public wrapper
     * and logWithCaller/logWithTrace; adding another internal call in between would report a frame
     * inside this class instead.
     */
    private static final int STACK_DEPTH = 4;
    private static final int VERBOSE_LEVEL = 1;
    private static final int DEBUG_LEVEL = 2;
    private static final int INFO_LEVEL = 3;
    private static final int WARN_LEVEL = 4;
    private static final int ERROR_LEVEL = 5;
    /**
     * Shared by every logging path and on by default; it is read without synchronization.
     */
    private static boolean debugEnabled = true;

    private static void logWithTrace(int priority, String tag, Exception e) {

        if (!debugEnabled) return;

        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        StackTraceElement[] exceptionStackTraces = e.getStackTrace();

        String logStr = "[(" + stackTraces[STACK_DEPTH].getFileName() + ":" + stackTraces[STACK_DEPTH].getLineNumber() + ") | "
                + stackTraces[STACK_DEPTH].getMethodName() + "()] : " + e.toString();

        // Looks for a frame of the exception with the same file and method as the caller and, if
        // found, reports that frame's line instead. For example, an exception thrown inside
        // CryptoUtils.md5 and caught there is logged at the throwing line, not at the catch. The
        // loop does not stop early, so the last matching frame wins.
        for (StackTraceElement sElement : exceptionStackTraces) {

            if (sElement.getFileName() != null && sElement.getFileName().equals(stackTraces[STACK_DEPTH].getFileName())
                    && sElement.getMethodName() != null && sElement.getMethodName().equals(stackTraces[STACK_DEPTH].getMethodName())) {
                logStr = "[(" + sElement.getFileName() + ":" + sElement.getLineNumber() + ") | "
                        + sElement.getMethodName() + "()] : " + e.toString();
            }

        }

        printLog(priority, tag, logStr);
    }

    private static void logWithCaller(int priority, String tag, String msg) {

        if (!debugEnabled) return;

        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        String logStr = "[(" + stackTraces[STACK_DEPTH].getFileName() + ":" + stackTraces[STACK_DEPTH].getLineNumber() + ") | "
                + stackTraces[STACK_DEPTH].getMethodName() + "()] : " + msg;

        printLog(priority, tag, logStr);
    }

    public static void logException(Exception e) {
        logWithTrace(ERROR_LEVEL, COMMON_TAG, e);
    }

    public static void logException(String tag, Exception e) {
        logWithTrace(ERROR_LEVEL, tag, e);
    }

    private static void printLog(int priority, String tag, String msg) {

        // Priorities outside 1 to 5 match no case and print nothing.
        switch (priority) {
            case VERBOSE_LEVEL:
                Log.v(tag, msg);
                break;
            case DEBUG_LEVEL:
                Log.d(tag, msg);
                break;
            case INFO_LEVEL:
                Log.i(tag, msg);
                break;
            case WARN_LEVEL:
                Log.w(tag, msg);
                break;
            case ERROR_LEVEL:
                Log.e(tag, msg);
                break;
        }
    }

    public static void verbose(String msg) {
        logWithCaller(VERBOSE_LEVEL, null, msg);
    }

    public static void verbose(String tag, String msg) {
        logWithCaller(VERBOSE_LEVEL, tag, msg);
    }

    public static void debug(String msg) {
        logWithCaller(DEBUG_LEVEL, COMMON_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        logWithCaller(DEBUG_LEVEL, tag, msg);
    }

    public static void info(String msg) {
        logWithCaller(INFO_LEVEL, COMMON_TAG, msg);
    }

    public static void info(String tag, String msg) {
        logWithCaller(INFO_LEVEL, tag, msg);
    }

    public static void warn(String msg) {
        logWithCaller(WARN_LEVEL, COMMON_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        logWithCaller(WARN_LEVEL, tag, msg);
    }

    public static void error(String msg) {
        logWithCaller(ERROR_LEVEL, COMMON_TAG, msg);
    }

    public static void error(String tag, String msg) {
        logWithCaller(ERROR_LEVEL, tag, msg);
    }

    public static void setDebugMode(boolean mode) {
        debugEnabled = mode;
    }

}
