package com.fensatia.proxy.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared pool for background work and the main looper for UI work.
 */
public class ThreadManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ThreadManager instance;
    /**
     * Cached pool: threads are created as needed and idle ones reused, so long tasks never queue
     * behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Same as runOnUiThread, including running inline on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
