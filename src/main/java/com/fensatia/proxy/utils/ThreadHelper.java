/*
 * A shortcut to the shared ThreadManager, which is created lazily.
 */
package com.fensatia.proxy.utils;

public class ThreadHelper {
    public static ThreadManager getThreadManager() {
        return ThreadManager.getInstance();
    }
}
