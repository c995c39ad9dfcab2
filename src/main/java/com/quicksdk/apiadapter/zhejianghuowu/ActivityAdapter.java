/*
 * Relays the host game's activity lifecycle to the channel SDK singleton and routes channel events
 * back to the other adapters. onApplicationInit must run first: it stores the application context
 * that getResId uses and builds the log tag that PayAdapter, ExtendAdapter and ScreenUtil read.
 * onCreate keeps the activity for permission results and registers logout and exit listeners that
 * call UserAdapter and SdkAdapter. onResume clears the payment flag that PayAdapter.pay sets.
 */
package com.quicksdk.apiadapter.zhejianghuowu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * @description Activity 生命周期转发到渠道 SDK
 */
public class ActivityAdapter implements IActivityAdapter {

    /**
     * Empty until onApplicationInit runs; adapters that copy it into their own field when they are
     * constructed keep whatever value it had at that moment.
     */
    public static String TAG = "";
    /**
     * Static, so the context written through this in onApplicationInit is shared by the whole
     * class; onDestroy sets it back to null.
     */
    private static Context mContext;
    private Activity mActivity;


    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, during the JVM's class initialization.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * Looks up a resource ID by name and type in the stored context's package; it needs a context
     * set by onApplicationInit and not yet cleared by onDestroy, otherwise mContext is null.
     */
    public static int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        GambleSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationInit(Context context) {
        this.mContext = context;
        // Example: a configured channel name of abc gives the tag channel.abc.
        TAG = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(TAG, "onApplicationInit");
    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {

    }

    @Override
    public void onCreate(final Activity activity) {
        Log.i(TAG, "onCreate");
        mActivity = activity;
        // Listeners are set each time onCreate runs; the channel keeps only the latest of each, so
        // a recreated activity replaces them.
        GambleSDK.getInstance().addLogoutListener(new ILogoutListener() {
            @Override
            public void onLogout(Boolean isReLogin) {
                Log.d(TAG, "onChannelLogout: ");
                UserAdapter.getInstance().logoutSuccessed();
            }
        });
        GambleSDK.getInstance().addExitListener(new IExitListener() {
            @Override
            public void onExit() {
                SdkAdapter.getInstance().exitSuccessed();
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        this.mContext = null;
        GambleSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent arg0) {
        Log.i(TAG, "onNewIntent");
        GambleSDK.getInstance().onNewIntent(arg0);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        GambleSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Uses the activity saved by the last onCreate, because this callback receives none.
        GambleSDK.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
        GambleSDK.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        // Returning to the activity ends the payment state that pay set to true.
        if (PayAdapter.getInstance().isAtPay()) {

            PayAdapter.getInstance().setAtPay(false);
        }
        GambleSDK.getInstance().onResume();
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
        GambleSDK.getInstance().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
        GambleSDK.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void startActivity(Intent arg0) {
    }

    @Override
    public void startActivityForResult(Intent arg0, int arg1) {
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

}
