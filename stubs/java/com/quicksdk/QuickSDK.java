package com.quicksdk;

import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.ResultNotifier;

/**
 * Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): it keeps the
 * game's notifiers, which the adapter reports to.
 */
public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();
    private ResultNotifier initNotifier;
    private ResultNotifier exitNotifier;
    private ResultNotifier logoutNotifier;
    private LoginNotifier loginNotifier;
    private LoginNotifier switchAccountNotifier;
    private PayNotifier payNotifier;

    public static QuickSDK getInstance() {
        return instance;
    }

    public ResultNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(ResultNotifier notifier) {
        initNotifier = notifier;
    }

    public ResultNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ResultNotifier notifier) {
        exitNotifier = notifier;
    }

    public ResultNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setLogoutNotifier(ResultNotifier notifier) {
        logoutNotifier = notifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public LoginNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public void setSwitchAccountNotifier(LoginNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }
}
