package com.iqiyi.qilin.trans.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A cached pool: it has no thread limit, and each idle thread is kept for sixty seconds before it
 * ends.
 */
public class TaskRunner {
    /** The module's shared background pool. */
    public static final Executor ThreadPool = Executors.newCachedThreadPool();
}
