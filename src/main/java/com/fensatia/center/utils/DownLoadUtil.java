/*
 * Downloads an APK through the system DownloadManager behind a confirm dialog, shows progress in a
 * bubble view, and offers installation once the file lands. startDownload is the entry point: an
 * existing file goes straight to installApk, and a task whose download id is saved in PrefsUtils
 * only gets a toast. Otherwise a progress dialog is shown, listeners are registered and the
 * request is enqueued. A content observer drives updateProgress and a broadcast receiver handles
 * completion; dismissing the progress dialog in any way unregisters both. The downloadId field is
 * shared by all of these and is saved per taskId in preferences.
 */
package com.fensatia.center.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import com.fensatia.center.views.other.GambleBubbleProgressView;
import com.fensatia.center.views.other.GambleDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownLoadUtil {

    private WeakReference<Context> contextRef;
    private DownloadManager downloadManager;
    private DownloadObserver downloadObserver;
    private DownloadBroadcastReceiver downloadReceiver;
    /**
     * Id of the current DownloadManager request, with 0 meaning none; it is set by startDownload
     * and isTaskQueued, reset by cancelTask, and compared against completion broadcasts.
     */
    private long downloadId;
    /**
     * Kept so the completion receiver can clear this task's saved id.
     */
    private int taskId;
    private String apkFileName;
    private Activity mActivity;

    private GambleDialog progressDialog;
    private GambleBubbleProgressView progressView;
    private Button button;

    public DownLoadUtil(Context context) {
        // The context must be an Activity, otherwise this cast throws ClassCastException; dialogs
        // and startActivity use it.
        this.mActivity = (Activity) context;
        contextRef = new WeakReference<>(context);
        downloadManager = (DownloadManager) contextRef.get().getSystemService(Context.DOWNLOAD_SERVICE);
        // A no-argument Handler binds to the calling thread's Looper, so the constructor must run
        // on a thread that has one, such as the main thread.
        downloadObserver = new DownloadObserver(new Handler());
        downloadReceiver = new DownloadBroadcastReceiver();
    }

    private boolean isTaskQueued(int taskId) {
        // As a side effect this loads the saved id into the downloadId field; a stored 0, or no
        // entry (default 0), means nothing is queued.
        downloadId = PrefsUtils.getDownloadLong(mActivity, String.valueOf(taskId), 0);
        LogUtils.error("GambleCenter_Common", "CacheDownloadTaskID of task  " + String.valueOf(taskId) + "   is: " + downloadId);
        return downloadId != 0;
    }

    private void cancelTask(int taskId) {
        // DownloadManager.remove stops the download and deletes any partial file; saving 0 lets
        // the next startDownload enqueue afresh.
        downloadManager.remove(downloadId);
        downloadId = 0;
        PrefsUtils.saveDownloadLong(mActivity, String.valueOf(taskId), 0);
    }

    private boolean isApkDownloaded(String apkFileName) {
        // Looks in the app-specific external Downloads directory, the same place the request in
        // startDownload writes to.
        File apkFile = new File(contextRef.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName);
        return apkFile.exists();
    }

    private void installApk(String apkFileName) {
        // Without install permission this returns after checkInstallPermission shows its dialog;
        // the user must start the install again after granting it.
        if (!checkInstallPermission()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName);
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri apkUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", apkFile);
            LogUtils.error("GambleCenter_Common", apkUri.toString());
            // The installer needs this flag to read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(intent);
    }

    private boolean checkInstallPermission() {
        // Before Android 8.0 there is no per-app install permission, so installing is always
        // allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        // The dialog's ensure opens this package's unknown-sources settings page and its cancel
        // shows a toast; false is returned at once, without waiting for the user.
        if (!mActivity.getPackageManager().canRequestPackageInstalls()) {
            new GambleDialog(mActivity).BuildConfirm("应用内安装APK权限", "安卓版本8以上的手机在应用内启动安装APK需要打开该权限!", "前往设置", "取消", false, new GambleDialog.GambleDialogListener() {
                @Override
                public void ensure() {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mActivity.getPackageName()));
                    mActivity.startActivity(intent);
                }

                @Override
                public void cancel() {
                    ToastUtils.showShort(mActivity, "缺少应用内安装APK权限!需要自行到手机储存中找到游戏包安装!");
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * Fires for any change under the download provider URI registered below, not only this
     * download; updateProgress filters by downloadId.
     */
    public class DownloadObserver extends ContentObserver {
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateProgress();
        }
    }

    public class DownloadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.error("GambleCenter_Common", "onReceive: " + intent.getAction());
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                LogUtils.error("GambleCenter_Common", "更新包尚未下载完毕!");
                return;
            }
            // Broadcasts for other downloads are ignored; -1 is the default when the id extra is
            // missing.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }

            // Goes on only when downloadId is 0 or DownloadManager reports a MIME type for the
            // finished file; otherwise the progress dialog is dismissed, which also unregisters
            // the listeners.
            if (!(downloadId == 0 || downloadManager.getMimeTypeForDownloadedFile(downloadId) != null)) {
                LogUtils.error("GambleCenter_Common", "更新包尚未下载完毕!");
                progressDialog.dismiss();
                return;
            }

            LogUtils.error("GambleCenter_Common", "removeLong: " + taskId);
            // With the saved id cleared, a later startDownload finds no queued task and reaches
            // the file through isApkDownloaded instead.
            PrefsUtils.removeDownload(mActivity, String.valueOf(taskId), 0);

            // The cancel button is reused as the install button, and its cancel listener is
            // replaced.
            button.setTextColor(mActivity.getResources().getColor(ResourceHelper.getInstance().getColorResId("gamble_nav")));
            button.setText("开始安装");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    installApk(apkFileName);
                    progressDialog.dismiss();
                }
            });
        }
    }

    private void registerDownloadListeners() {
        contextRef.get().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        contextRef.get().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void unregisterDownloadListeners() {
        contextRef.get().getContentResolver().unregisterContentObserver(downloadObserver);
        contextRef.get().unregisterReceiver(downloadReceiver);
    }

    private void updateProgress() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                float total = cursor.getFloat(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Gives a fraction from 0 to 1; for example 5,000,000 of 20,000,000 bytes gives
                // 0.25. While the total size is not positive the progress stays 0, which avoids an
                // infinite or NaN value.
                float progress = total > 0 ? cursor.getFloat(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) / total : 0;
                LogUtils.error("GambleCenter_Common", "downloadProgressPercent: " + progress);
                progressView.setProgress(progress);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            // The cursor is closed on every path, including after a query exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void startDownload(final String apkUrl, final int taskId, final String apkName, String apkDesc) {
        // Kept in fields because the receiver and the install click read them later, outside this
        // call.
        this.taskId = taskId;
        this.apkFileName = apkName;
        LogUtils.error("GambleCenter_Common", "apkName for download: " + apkName);
        GambleDialog dialog = new GambleDialog(mActivity).BuildConfirm("温馨提示", apkDesc, "确认", "取消", true, new GambleDialog.GambleDialogListener() {
            @Override
            public void ensure() {
                // Only the file's existence decides this branch.
                if (isApkDownloaded(apkFileName)) {
                    installApk(apkFileName);
                } else {
                    if (isTaskQueued(taskId)) {
                        ToastUtils.showShort(mActivity, "已加入下载队列!请耐心等候!");
                    } else {
                        progressDialog = new GambleDialog(mActivity).BuildProgress("下载进度", "正在下载...", true);
                        // Every dismissal, whether by cancel, install click or failed completion,
                        // unregisters the observer and receiver registered below.
                        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                unregisterDownloadListeners();
                            }
                        });
                        progressView = progressDialog.findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_bubbleProgress"));
                        button = progressDialog.findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_cancel"));
                        // Until completion this button cancels: it removes the download and clears
                        // its saved id.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelTask(taskId);
                                progressDialog.dismiss();
                            }
                        });

                        progressDialog.show();
                        // Listeners are registered before enqueue so the first progress change and
                        // the completion broadcast cannot be missed.
                        registerDownloadListeners();
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                        request.setTitle(apkName);
                        request.setDescription("正在下载...");
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        request.setDestinationInExternalFilesDir(contextRef.get(), Environment.DIRECTORY_DOWNLOADS, apkFileName);
                        request.setMimeType("application/vnd.android.package-archive");
                        // The local variable shadows the field, hence the explicit
                        // DownLoadUtil.this assignment; saving the id per taskId lets a later call
                        // detect the queued task, even from a new DownLoadUtil.
                        long downloadId = downloadManager.enqueue(request);
                        DownLoadUtil.this.downloadId = downloadId;
                        PrefsUtils.saveDownloadLong(mActivity, String.valueOf(taskId), downloadId);
                    }
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }
}
