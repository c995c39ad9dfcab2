/*
 * Daemon thread that sleeps for the interval, then reports "duration" through TransReporter with
 * the time since the previous report and the running total, looping until setStopped(true). The
 * total is the earlier total passed in plus the time since sessionStartMs.
 */
package com.iqiyi.qilin.trans.lifecycle;

import com.iqiyi.qilin.trans.cloud.TransReporter;
import com.iqiyi.qilin.trans.config.TransLog;

import org.json.JSONObject;

/**
 * The foreground heartbeat: every interval it reports "duration" with the time since its last
 * report and the total time, until stopped.
 */
public class PeriodicTimer extends Thread {
    private final int intervalMs;
    private final long sessionStartMs;
    private final long totalTimeMs;
    private volatile boolean stopped = false;
    private volatile long lastReportedTime = 0;

    public PeriodicTimer(int intervalMs, long sessionStartMs, long totalTimeMs) {
        super("QiLinTrans-heartbeat");
        setDaemon(true);
        this.intervalMs = intervalMs;
        this.sessionStartMs = sessionStartMs;
        this.totalTimeMs = totalTimeMs;
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                return;
            }
            if (stopped) {
                return;
            }
            // Example: totalTimeMs 60000 and a session started 30000 ms ago give total 90000; with
            // lastReportedTime 80000, interval_time is 10000.
            long total = totalTimeMs + System.currentTimeMillis() - sessionStartMs;
            try {
                JSONObject duration = new JSONObject();
                duration.put("interval_time", String.valueOf(total - lastReportedTime));
                duration.put("total_time", String.valueOf(total));
                TransReporter.getInstance().report("duration", duration, false);
                // Only moved after the report call returns without exception, so a failed report's
                // time is folded into the next interval.
                lastReportedTime = total;
            } catch (Exception e) {
                TransLog.error("heartbeat report error", e);
            }
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (stopped) {
            // Interrupting wakes the sleep, so the thread ends now rather than after up to one
            // more interval.
            interrupt();
        }
    }

    /** The total time covered by the reports so far. */
    public long getLastReportedTime() {
        return lastReportedTime;
    }

    public void setLastReportedTime(long time) {
        lastReportedTime = time;
    }
}
