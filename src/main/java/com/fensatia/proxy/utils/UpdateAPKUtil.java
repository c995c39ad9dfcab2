/*
 * Drives a forced in-app update: a dialog offers to update or exit, and updating enqueues a
 * DownloadManager job into the app's external Downloads folder while a progress dialog tracks it.
 * A ContentObserver on the downloads provider refreshes the bubble progress view, and the
 * completion broadcast turns the cancel button into an install button. The job id is kept both in
 * a field and in the UPDATE_APK preference, so a leftover job from an earlier run is removed
 * before a new one starts. Both listeners are registered when the progress dialog opens and
 * unregistered when it is dismissed.
 */
package com.fensatia.proxy.utils;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.views.GambleBubbleProgressView;
import com.fensatia.proxy.views.GambleDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateAPKUtil {

    private Activity mActivity;
    private WeakReference<Context> contextRef;
    private DownloadManager downloadManager;
    // 配合 ContentObserver 用
    private DownloadObserver downloadObserver;
    // 配合 BroadcastReceiver 用
    private DownloadBroadcastReceiver downloadReceiver;
    /**
     * The id of the current DownloadManager job, where 0 means none. loadDownloadId,
     * clearDownloadTask and the enqueue step keep it in step with the UPDATE_APK preference.
     */
    private long downloadId;
    private String apkName;
    private GambleDialog progressDialog;
    private GambleBubbleProgressView progressView;
    private Button cancelButton;

    public UpdateAPKUtil(Context context) {
        // The context must be an Activity, because the dialogs, preferences and install intent all
        // go through mActivity.
        mActivity = (Activity) context;
        contextRef = new WeakReference<>(context);

        downloadManager = (DownloadManager) contextRef.get().getSystemService(Context.DOWNLOAD_SERVICE);

        // new Handler() binds to the calling thread's looper, so onChange runs on that thread, and
        // building this object on a thread without a looper throws.
        downloadObserver = new DownloadObserver(new Handler());
        downloadReceiver = new DownloadBroadcastReceiver();
    }

    /**
     * 本地文件是否已经已存在
     */
    private boolean isApkDownloaded(String fileName) {
        // Looks at the same path the download writes to (external files dir, then Downloads, then
        // fileName), so an existing package is installed without downloading it again.
        File apkFile = new File(contextRef.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (apkFile.exists()) {
            return true;
        }
        return false;
    }

    private void installApk(String fileName) {
        // When the permission is missing, checkInstallPermission has already shown a dialog
        // leading to the settings, and the install is not retried automatically.
        if (!checkInstallPermission()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File apkFile = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

        // Above Android 6, a content URI from the packageName + ".fileProvider" authority is
        // passed with read permission granted. Older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", apkFile);
            LogUtil.e("Gamble_Common", contentUri.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(intent);
    }

    /**
     * 读取缓存的下载任务的ID
     */
    private boolean loadDownloadId() {
        downloadId = PreferenceUtil.getLong(mActivity, "UPDATE_APK", 0L);
        LogUtil.e("Gamble_Common", "CacheDownloadTaskID is: " + downloadId);

        // Zero is both the stored default and the no-task marker, so true means a job id was saved
        // earlier.
        return downloadId != 0;
    }

    /**
     * 清除指定下载任务
     */
    private void clearDownloadTask() {
        // Removes the job and its file from DownloadManager, then zeroes the id both in memory and
        // in preferences so the job is not removed twice.
        downloadManager.remove(downloadId);
        downloadId = 0;
        PreferenceUtil.putLong(mActivity,"UPDATE_APK", downloadId);
    }

    /**
     * Before Android 8 there is no per-app install permission, so this returns true. From Android
     * 8 on, a missing permission shows a dialog that links to this app's unknown-sources settings,
     * and the method returns false.
     */
    private boolean checkInstallPermission() {
        // 安卓 8.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 是否有权限（安装APK）
            boolean canInstall = mActivity.getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                new GambleDialog(mActivity)
                        .BuildConfirm("应用内安装APK权限",
                                "安卓版本8以上的手机在应用内启动安装APK需要打开该权限!",
                                "前往设置", "取消", false, new GambleDialog.GambleDialogListener() {
                            @Override
                            public void cancel() {
                                ToastUtil.show(mActivity, "缺少应用内安装APK权限!需要自行到手机储存中找到游戏包安装!");
                            }

                            @Override
                            public void ensure() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mActivity.getPackageName()));
                                mActivity.startActivity(intent);
                            }
                        })
                        .show();
                return false;
            }
        }

        return true;
    }

    /**
     * The observer watches every row under my_downloads, including descendants, so it fires for
     * changes to any of this app's downloads, not only downloadId.
     */
    private void registerReceivers() {
        // 监听下载 注册ContentObserver
        contextRef.get().getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        // IntentFilter 接收下载完成广播
        contextRef.get().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Pairs with registerReceivers, and runs only from the dismiss listener of the progress dialog
     * that registered them.
     */
    private void unregisterReceivers() {
        contextRef.get().getContentResolver().unregisterContentObserver(downloadObserver);
        contextRef.get().unregisterReceiver(downloadReceiver);
    }

    private void updateProgress() {
        //查询当前下载任务
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                float current = c.getFloat(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                float total = c.getFloat(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // The total is -1 until the size is known, so progress stays at 0 until then; for
                // example, 3,000,000 of 12,000,000 bytes gives 0.25.
                float progress = total > 0 ? current / total : 0;
                LogUtil.e("Gamble_Common", "updateProgressPercent: " + progress);
                // progressView is assigned while the progress dialog is built, which happens
                // before registerReceivers runs.
                progressView.setProgress(progress);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * apkName is stored on the instance because the install step and the completion receiver read
     * it later.
     */
    public void showUpdateDialog(String newAPKUrl, String apkName, String message, IExitListener exitListener) {
        String updateMsg = message;

        // 消息为空时给出默认消息
        if (TextUtils.isEmpty(updateMsg)) updateMsg = "需要更新游戏到最新版本,否则无法正常游戏!";
        this.apkName = apkName;
        LogUtil.e("Gamble_Common", "apkName: " + this.apkName);

        // 必须更新
        GambleDialog updateDialog = new GambleDialog(mActivity)
                .BuildConfirm("发现游戏新版本", updateMsg,
                        "确认更新", "退出游戏", false,
                        new GambleDialog.GambleDialogListener() {
                            @Override
                            public void cancel() {
                                // Declining exits through the caller's listener, and the dialog
                                // offers no way to continue without updating.
                                exitListener.onExit();
                            }

                            @Override
                            public void ensure() {
                                if (isApkDownloaded(UpdateAPKUtil.this.apkName)) {
                                    installApk(UpdateAPKUtil.this.apkName);
                                    return;
                                }

                                // 显示进度条
                                progressDialog = new GambleDialog(mActivity)
                                        .BuildProgress(
                                                "游戏更新",
                                                "正在下载游戏...",
                                                false);
                                // Any dismissal, whether from the cancel button or after a failed
                                // download, unregisters the observer and the receiver.
                                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        unregisterReceivers();
                                    }
                                });

                                progressView = progressDialog.findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_bubbleProgress"));
                                cancelButton = progressDialog.findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_cancel"));
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The job is removed before dismissing, and the dismiss
                                        // listener then unregisters the listeners.
                                        clearDownloadTask();
                                        progressDialog.dismiss();
                                    }
                                });

                                // The listeners are registered after the dialog is shown but
                                // before enqueueing, so the first progress change and an early
                                // completion broadcast are not missed.
                                progressDialog.show();

                                // 注册进度条需要用到的广播
                                registerReceivers();
                                // 存在上次缓存的下载任务则删除
                                if (loadDownloadId()) clearDownloadTask();

                                //创建请求
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(newAPKUrl));
                                //设置Notification的标题
                                request.setTitle("游戏更新");
                                //设置Notification的描述
                                request.setDescription("正在下载游戏...");
                                // 设置在通知栏显示,下载完成后保留
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // 指定下载路径
                                request.setDestinationInExternalFilesDir(contextRef.get(), Environment.DIRECTORY_DOWNLOADS, UpdateAPKUtil.this.apkName);
                                // 指定mime类型
                                request.setMimeType("application/vnd.android.package-archive");

                                // 执行下载,返回DownloadID
                                long newDownloadId = downloadManager.enqueue(request);
                                // The id is kept in memory for the progress query and the
                                // receiver, and it is saved so a later run can remove this job.
                                downloadId = newDownloadId;
                                // 缓存下载任务id
                                PreferenceUtil.putLong(mActivity, "UPDATE_APK", downloadId);

                            }
                        });

        updateDialog.setEnsureWithoutDismiss();
        updateDialog.show();
    }

    /**
     * Reacts to completion broadcasts for this app's downloads. If downloadId is 0, or
     * DownloadManager reports a MIME type for it (meaning the download succeeded), the cancel
     * button becomes a start-install button. Otherwise the progress dialog is closed, and that
     * also unregisters the listeners.
     */
    class DownloadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("Gamble_Common", "onReceive: " + intent.getAction());
            // The registered filter only admits ACTION_DOWNLOAD_COMPLETE, so this branch is not
            // reached through registerReceivers.
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                LogUtil.e("Gamble_Common", "更新包尚未下载完毕!");
            } else if (downloadId == 0 || downloadManager.getMimeTypeForDownloadedFile(downloadId) != null) {
                cancelButton.setTextColor(mActivity.getResources().getColor(ResourceUtil.getInstance().getResColorByName("gamble_nav")));
                cancelButton.setText("开始安装");
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        installApk(apkName);
                    }
                });
            } else {
                LogUtil.e("Gamble_Common", "更新包尚未下载完毕!");
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Each change under the downloads provider triggers a fresh query for downloadId, on the
     * looper of the thread that created this object.
     */
    class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            //更新进度条的进度
            updateProgress();
        }
    }
}
