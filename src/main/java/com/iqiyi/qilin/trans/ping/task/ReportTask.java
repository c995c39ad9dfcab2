/*
 * Background task that puts the callback's usage time into a "usage" report sent through
 * TransReporter, then hands the outcome back to the callback on the main thread.
 */
package com.iqiyi.qilin.trans.ping.task;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.cloud.TransReporter;

import org.json.JSONObject;

/** Sends the usage report: how long the app has been used since the last one. */
public class ReportTask extends AsyncTask<Void, Void, Boolean> {

    public interface Callback {
        long getUsageTime();

        void onReported(boolean sent);
    }

    private final Callback callback;

    public ReportTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            JSONObject usage = new JSONObject();
            usage.put("usage_time", String.valueOf(callback.getUsageTime()));
            return TransReporter.getInstance().report("usage", usage, true);
        } catch (Exception e) {
            // Any exception while building or sending reaches the callback as not sent.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        callback.onReported(sent);
    }
}
