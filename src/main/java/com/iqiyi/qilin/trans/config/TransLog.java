/*
 * Every message passes through log(), which drops it when its level is below the one set and
 * otherwise prints it to logcat. When a file path is set, it also appends the message to that
 * file.
 */
package com.iqiyi.qilin.trans.config;

import android.util.Log;

import com.iqiyi.qilin.trans.TransParam;

import java.io.FileWriter;

/**
 * The module's log, at the level set by QiLinTrans.setDebug, also appended to a file when asked.
 */
public class TransLog {
    private static final String TAG = "QiLinTrans";
    private static TransParam.LogLevel level = TransParam.LogLevel.LOG_ERROR;
    private static String filePath = null;

    public static void setLevel(TransParam.LogLevel logLevel, boolean toFile, String path) {
        level = logLevel;
        // The file stays off unless toFile is true and the path is non-empty.
        filePath = toFile && path != null && !path.isEmpty() ? path : null;
    }

    public static void debug(String msg) {
        log(TransParam.LogLevel.LOG_DEBUG, msg, null);
    }

    public static void debug(String msg, Throwable t) {
        log(TransParam.LogLevel.LOG_DEBUG, msg, t);
    }

    public static void info(String msg) {
        log(TransParam.LogLevel.LOG_INFO, msg, null);
    }

    public static void warn(String msg) {
        log(TransParam.LogLevel.LOG_WARN, msg, null);
    }

    public static void error(String msg) {
        log(TransParam.LogLevel.LOG_ERROR, msg, null);
    }

    public static void error(String msg, Throwable t) {
        log(TransParam.LogLevel.LOG_ERROR, msg, t);
    }

    private static void log(TransParam.LogLevel at, String msg, Throwable t) {
        // Compares enum order: at LOG_WARN, debug and info are dropped while warn and error pass.
        if (at.ordinal() < level.ordinal()) {
            return;
        }
        // DEBUG plus the ordinal maps LOG_DEBUG through LOG_ERROR onto Log.DEBUG, INFO, WARN and
        // ERROR, which run consecutively from 3 to 6.
        Log.println(Log.DEBUG + at.ordinal(), TAG, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
        if (filePath != null) {
            try (FileWriter writer = new FileWriter(filePath, true)) {
                // The file gets only the level and message, without the stack trace, and it is
                // opened and closed for each line.
                writer.write(at + " " + msg + "\n");
            } catch (Exception ignored) {
                // The log file is best effort; the log itself has the line.
            }
        }
    }
}
