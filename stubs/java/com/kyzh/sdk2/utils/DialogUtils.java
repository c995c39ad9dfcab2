package com.kyzh.sdk2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.kyzh.sdk2.beans.AccountLogin;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.EmptyListener;
import com.kyzh.sdk2.listener.GuestLoginListener;

/**
 * Stand-in for the kyzh platform SDK's dialogs (a sign-in service's SDK, not rebuilt): plain
 * system dialogs with the texts and the buttons that lead on.
 */
public class DialogUtils {
    private static ProgressDialog loading;

    public static void loadingStart(Context context, String message) {
        dismissLoadingDialog();
        if (context instanceof Activity) {
            loading = ProgressDialog.show(context, null, message);
        }
    }

    public static void dismissLoadingDialog() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public static void showExceptionDialog(Activity activity, String title, String message, final EmptyListener onClose) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onClose != null) {
                        onClose.notice();
                    }
                }).show();
    }

    public static void showGiftDialog(Activity activity, String data) {
        new AlertDialog.Builder(activity).setTitle("礼包").setMessage(data).setPositiveButton("确定", null).show();
    }

    /** The guest account's name, shown once; going on is the listener's success. */
    public static void showGuestLoginView(Activity activity, AccountLogin login, final GuestLoginListener listener) {
        new AlertDialog.Builder(activity).setTitle("游客登录").setMessage("游客账号: " + login.login_uid)
                .setPositiveButton("进入游戏", (dialog, which) -> listener.success()).show();
    }

    /** The real-name prompt: the account flow ends without a verified login. */
    public static void showVerify(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("实名认证").setMessage("根据国家规定，游戏账号需要实名认证")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (KyzhLib.accountListener != null) {
                        KyzhLib.accountListener.error("需要实名认证");
                    }
                }).show();
    }
}
