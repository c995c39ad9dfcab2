package com.selvovia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvovia.sdk.log.Log;
import com.selvovia.sdk.permission.QCAutoPermission;

/**
 * The QC framework's core: it holds the Application and the game Activity in front, hands the
 * plug-in's results to the game's listener, and hands the Activity's results to the plug-in.
 * <p>
 * Result codes: 1 init success, 2 init failed, 4 login success (msg is {"userId","token"}),
 * 5 login failed, 8 logout success, 9 logout failed, 10 pay success, 11 pay failed, 33 pay
 * cancelled.
 */
public class QCSDK {
    private static final String TAG = "QCSDK";
    /**
     * Built eagerly at class load, so every caller shares this one instance and its fields.
     */
    private static final QCSDK instance = new QCSDK();

    /** The game's ear for the SDK's results. */
    public interface ResultListener {
        void onResult(int code, String msg);
    }

    private Application application;
    /**
     * Holds a live Activity; the destroy callback below drops it, so a finished Activity is not
     * kept here.
     */
    private Activity context;
    private ResultListener resultListener;
    private ActivityCallbackAdapter activityCallback;

    public static QCSDK getInstance() {
        return instance;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    /**
     * Without a listener the result is only logged and then lost; the listener runs on the
     * caller's thread.
     */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult: " + code + " " + msg);
        if (resultListener != null) {
            resultListener.onResult(code, msg);
        }
    }

    public void onLoginResult(String json) {
        onResult(4, json);
    }

    public void onLogout() {
        onResult(8, "logout success");
    }

    /** The game Activity last created or resumed. */
    public Activity getContext() {
        return context;
    }

    public Context getApplication() {
        return application;
    }

    /** To be called from the game Activity's onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** To be called from the game Activity's onRequestPermissionsResult. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission flow sees the result before the plug-in. context may be null here if the
        // front Activity was destroyed.
        QCAutoPermission.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        // base is not used; only the Application is kept.
        application = app;
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onAppConfigurationChanged");
    }

    /** Loads the permission config, before any Activity asks for it. */
    public void onAppCreateAll(Application app) {
        application = app;
        // Stores the Application again, so getApplication works even without
        // onAppAttachBaseContext.
        QCAutoPermission.getInstance().init(app);
    }

    /** Starts following the Activity in front. */
    public void onAppCreate(Application app) {
        // Each call registers another set of callbacks. They only assign context, so repeat calls
        // change nothing but add cost.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                context = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                context = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the held Activity clears it, so destroying an older Activity leaves the
                // front one in place.
                if (context == activity) {
                    context = null;
                }
            }
        });
    }

    public void onTerminate() {
        Log.d(TAG, "onTerminate");
    }
}
