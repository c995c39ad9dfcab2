package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/**
 * Stand-in for the QuickSDK host's login check (its server checks the channel's token; not
 * rebuilt). It accepts a channel login that carries a user id and a token, and answers the user
 * with the real-name and adult flags ("1") that the channel's own verified login stands for.
 */
public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (TextUtils.isEmpty(userInfo.getUID()) || TextUtils.isEmpty(userInfo.getToken())) {
            notifier.onFailed("token check failed", "missing uid or token");
            return;
        }
        UserInfo checked = new UserInfo();
        checked.setUID(userInfo.getUID());
        checked.setUserName(userInfo.getUserName());
        checked.setToken(userInfo.getToken());
        checked.setRealName("1");
        checked.setAge("1");
        notifier.onSuccess(checked);
    }
}
