package com.iqiyi.qilin.trans.lifecycle;

import com.iqiyi.qilin.trans.ping.task.ReportTask;

/** Gives the tracker's usage time to the report and starts counting anew once it is sent. */
public class ReportCallback implements ReportTask.Callback {
    private final AppLifecycleTracker tracker;

    public ReportCallback(AppLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public long getUsageTime() {
        return tracker.usageTime;
    }

    @Override
    public void onReported(boolean sent) {
        if (sent) {
            // Kept on failure, so the next usage report carries the unsent time as well.
            tracker.usageTime = 0;
        }
    }
}
