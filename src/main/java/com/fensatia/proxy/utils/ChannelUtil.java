/*
 * Holds a single Executor whose tasks go to the main thread, and reads the APK's channel through
 * ApkChannelReader. The instance and its Handler are both built when the class loads.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fensatia.center.utils.ApkChannelReader;

import java.util.concurrent.Executor;

/**
 * The per-APK channel that a packer writes into the APK, and the main thread.
 */
public class ChannelUtil implements Executor {
    private static final ChannelUtil instance = new ChannelUtil();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ChannelUtil getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void execute(Runnable runnable) {
        // Always posts, so a task given on the main thread still waits until the current message
        // has finished.
        mainHandler.post(runnable);
    }

    public static String getWalleChannel(Context context) {
        return ApkChannelReader.getChannel(context);
    }
}
