/*
 * Serves as the single entry point a game calls, forwarding Activity and Application lifecycle
 * events plus login, payment, identity, exit and role calls to a channel proxy. The proxy is
 * loaded once the Application attaches its base context. Startup needs a fixed order:
 * onApplicationAttachBaseContext first, so the proxy and Application exist; then init, which on
 * first open may show an agreement dialog and then runs the permission step before initChannel.
 * initChannel waits for the shared initializer's preparation callback, runs the channel's own init
 * and reports the result to the listener that init saved. With no proxy loaded, forwarding calls
 * only log and getChannelID returns 0.
 */
package com.fensatia.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IIdentificationListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.IPreparationListener;
import com.fensatia.proxy.callbacks.IPrivacyListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.proxy.proxy.ChannelProxyLoader;
import com.fensatia.proxy.proxy.SdkInitializer;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.PermissionResultHandler;
import com.fensatia.proxy.utils.PreferenceUtil;
import com.fensatia.proxy.utils.permission.PermissionCallbacks;
import com.fensatia.proxy.utils.permission.PermissionRequest;
import com.fensatia.proxy.utils.permission.RationaleHelper;
import com.fensatia.proxy.utils.permission.RequestHelper;
import com.fensatia.proxy.views.GambleAgreementDialog;
import com.fensatia.proxy.views.GambleDialog;

import java.util.List;

public class GambleSDK {

    /**
     * Used both to launch the all-files-access settings screen and to recognize its return in
     * onActivityResult, so both uses must keep the same value for the permission flow to continue
     * after that screen.
     */
    private int REQUEST_CODE_MANAGE = 20021;
    /**
     * Guards against running channel init more than once if the preparation listener reports
     * success again. Reset by each init call, so a repeated success only dismisses the waiting
     * dialog while a new init runs the channel init again.
     */
    private boolean hadPrepare = false;
    /**
     * Saved by init because the permission result callback runs later and needs a listener to pass
     * to initChannel.
     */
    private IInitListener iInitListener;
    /**
     * volatile, so the double-checked getInstance hands other threads a fully constructed object.
     */
    private static volatile GambleSDK instance = null;
    /**
     * Null until onApplicationAttachBaseContext gets one from the loader; every forwarding method
     * checks it before use.
     */
    private ChannelProxy channelProxy;
    /**
     * Set in onApplicationAttachBaseContext and passed to the initializer each time initChannel
     * runs.
     */
    private Application mApplication;
    private Context applicationContext;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GambleSDK() {
    }

    /**
     * The cancel button goes straight to the runtime permission step. The confirm button opens the
     * system all-files-access page for this package, and the flow resumes when that result reaches
     * onActivityResult with REQUEST_CODE_MANAGE.
     */
    private void checkHighLevelAndroidPermission(final Activity activity) {
        GambleDialog dialog = new GambleDialog(activity);
        dialog.BuildConfirm("温馨提示", "亲爱的用户，为了更好地提供账号服务，需要您手动打开文件访问权限 ^_^", "确定", "拒绝",true, new GambleDialog.GambleDialogListener() {
            @Override
            public void cancel() {
                checkNormalAndroidPermission(activity);
            }

            @Override
            public void ensure() {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_CODE_MANAGE);
            }
        }).show();
    }

    /**
     * Runs the runtime permission request; every outcome ends in initChannel, so denied
     * permissions never stop initialization.
     */
    private void checkNormalAndroidPermission(final Activity activity) {
        String[] permissions = new String[]{};
        // Compares the main looper's thread with the current one to log whether the request starts
        // on the UI thread.
        LogUtil.e("Gamble_Common", "是否UI线程: " + (Looper.getMainLooper().getThread() == Thread.currentThread()));
        // The rationale and required callbacks pass the pending permission list to the helpers'
        // dialogs; the result callback decides what follows.
        PermissionRequest.with(activity)
                .permissions(permissions)
                .rationale(new PermissionCallbacks.RationaleListener() {
                    @Override
                    public void onRationale(RationaleHelper rationaleHelper, List<String> permissions) {
                        rationaleHelper.showRationaleDialog(permissions, "同意以下权限以让游戏更好地为您服务", "同意", "拒绝");
                    }
                })
                .required(new PermissionCallbacks.RequiredListener() {
                    @Override
                    public void onRequired(RequestHelper requestHelper, List<String> permissions) {
                        requestHelper.showRequiredDialog(permissions, "你需要同意授予必要的权限", "同意", "拒绝");
                    }
                })
                .request(new PermissionCallbacks.ResultListener() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (allGranted) {
                            // 所有申请的权限已被通过
                            LogUtil.e("Gamble_Common", "所有申请的权限已被通过...");
                        } else {
                            // 以下权限被拒绝
                            LogUtil.e("Gamble_Common", "以下权限被拒绝: " + deniedPermissions);
                        }
                        // Runs whether or not allGranted is true, using the listener saved by
                        // init.
                        initChannel(activity,iInitListener);
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        LogUtil.e("Gamble_Common", "PermissionS onRequestPermissionsResult:" + requestCode + "   " + permissions.length + "   " + grantResults.length);
                        // Results are forwarded only when a proxy was loaded.
                        if (channelProxy != null) {
                            channelProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                });
    }

    /**
     * On Android 11 (API 30) and above without all-files access, the settings prompt comes first;
     * every other case goes straight to the runtime request.
     */
    private void checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                checkHighLevelAndroidPermission(activity);
            } else {
                checkNormalAndroidPermission(activity);
            }
        } else {
            checkNormalAndroidPermission(activity);
        }
    }

    /**
     * Single pattern,get SDK instance.
     *
     * @return instance of SDK.
     */
    public static GambleSDK getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GambleSDK.class) {
                if (instance == null) {
                    instance = new GambleSDK();
                }
            }
        }
        return instance;
    }

    private void initChannel(final Activity activity, final IInitListener iInitListener){
        // Called on every initChannel run, with whatever Application
        // onApplicationAttachBaseContext stored.
        SdkInitializer.getInstance().onApplicationCreate(mApplication);
        if (null != channelProxy) {
            // Stays visible until the channel init reports back, or until the preparation callback
            // fires again.
            final GambleDialog waitDialog = new GambleDialog(activity).BuildWaiting("初始化中");
            waitDialog.show();

            LogUtil.i("Gamble_Life", "Channel Name:" + channelProxy.getChannelName());

            // Reset before the listener is registered, so the first success of this run starts the
            // channel init.
            hadPrepare = false;
            SdkInitializer.getInstance().setPreparationListener(new IPreparationListener() {
                @Override
                public void onSuccess() {
                    // Trace: first onSuccess sees false, sets true and calls channelProxy.init; a
                    // second onSuccess sees true and only dismisses the dialog, so the channel
                    // init runs once per initChannel call.
                    if (hadPrepare){
                        waitDialog.dismiss();
                    }else {
                        hadPrepare = true;
                        channelProxy.init(activity, new IInitListener() {
                            //渠道初始化失败
                            @Override
                            public void onFail(String message) {
                                waitDialog.dismiss();
                                // Reports through the initChannel parameter, not the field; both
                                // are the same object when reached from init.
                                iInitListener.onFail(message);
                            }

                            //渠道初始化成功
                            @Override
                            public void onSuccess(String message) {
                                waitDialog.dismiss();
                                iInitListener.onSuccess(message);
                            }
                        });
                    }
                }
            });

        } else {
            // Without a proxy no dialog is shown and no preparation listener is registered; the
            // failure is reported at once.
            iInitListener.onFail("获取渠道代理类失败!请检查配置!");
        }
    }

    public void addExitListener(IExitListener listener) {
        LogUtil.i("Gamble_Life", "addExitListener");
        if (null != channelProxy)
            channelProxy.addExitListener(listener);
    }

    public void addLogoutListener(ILogoutListener listener) {
        LogUtil.i("Gamble_Life", "logout");
        if (null != channelProxy)
            channelProxy.addLogoutListener(listener);
    }

    public void doIdentify() {
        LogUtil.i("Gamble_Life", "identify");
        if (null != channelProxy)
            channelProxy.doIdentify();
    }

    public void doIdentify(final IIdentificationListener listener) {
        LogUtil.i("Gamble_Life", "identify");
        if (null != channelProxy)
            channelProxy.doIdentify(listener);
    }

    public void exit(Activity activity) {
        LogUtil.i("Gamble_Life", "exit");
        if (null != channelProxy)
            channelProxy.exit(activity);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 0 stands for "no proxy loaded"; otherwise the channel decides the value.
     */
    public int getChannelID() {
        LogUtil.i("Gamble_Life", "getChannelID");
        if (null != channelProxy)
            return channelProxy.getChannelID();
        return 0;
    }

    public String getPackageID() {
        LogUtil.i("Gamble_Life", "getPackageID");
        // Read from the SDK config, so it works even when no proxy was loaded.
        return ConfigReaderUtil.getSDKParam("Gamble_PackageID");
    }

    /**
     * Trace: on API 23+ with NOT_FIRST_TIME_OPEN unset, either the permission step runs directly
     * or the agreement dialog runs first. When the flag is set, or below API 23, initChannel runs
     * at once and the permission step is skipped.
     */
    public void init(Activity activity, final IInitListener iInitListener) {
        LogUtil.i("Gamble_Life", "init " + activity);
        // Kept so the later permission result can pass it to initChannel.
        this.iInitListener = iInitListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean openFlag = PreferenceUtil.getBoolean(activity, "NOT_FIRST_TIME_OPEN");
            if (!openFlag) {
                LogUtil.i("Gamble_Life", "First time open!");

                // parseBoolean is true only for "true" in any letter case, so a missing value or
                // any other text such as "yes" skips the agreement dialog.
                if (TextUtils.isEmpty(ConfigReaderUtil.getSDKParam("Gamble_ShowAgreementDialog")) || !Boolean.parseBoolean(ConfigReaderUtil.getSDKParam("Gamble_ShowAgreementDialog"))) {
                    // Set before requesting permissions, so later launches go straight to
                    // initChannel.
                    PreferenceUtil.putBoolean(activity, "NOT_FIRST_TIME_OPEN", true);
                    checkNormalAndroidPermission(activity);
                } else {
                    GambleAgreementDialog agreementDialog = new GambleAgreementDialog(activity);
                    agreementDialog.BuildDialog(false, new GambleAgreementDialog.GambleDialogListener() {
                        @Override
                        public void cancel() {
                            // Declining ends the process, so neither the flag nor initialization
                            // happens.
                            System.exit(0);
                        }

                        @Override
                        public void ensure() {
                            LogUtil.e("Gamble_Common", "Init 用户同意隐私协议!");
                            // Stored only on agreement, so the dialog returns on the next launch
                            // until the user accepts.
                            PreferenceUtil.putBoolean(activity, "NOT_FIRST_TIME_OPEN", true);
                            checkNormalAndroidPermission(activity);
                        }
                    }).show();
                }
            } else {
                initChannel(activity,iInitListener);
            }
        } else {
            initChannel(activity,iInitListener);
        }
    }

    public void login(Activity activity, ILoginListener listener) {
        LogUtil.i("Gamble_Life", "login");
        LogUtil.e("Gamble_Common", activity + "");
        LogUtil.e("Gamble_Common", activity.isDestroyed() + "");
        LogUtil.e("Gamble_Common", activity.isFinishing() + "");
        // The listener is passed only to the proxy; without one it is never called.
        if (null != channelProxy)
            channelProxy.login(activity, listener);
    }

    public void logout(Activity activity) {
        LogUtil.i("Gamble_Life", "logout");
        if (null != channelProxy)
            channelProxy.logout(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i("Gamble_Life", "onActivityResult");
        // The permission handler sees every activity result first, whether or not a proxy exists.
        PermissionResultHandler.getInstance().handleActivityResult(activity, requestCode);
        if (null != channelProxy){
            // A return from the all-files-access page restarts the runtime permission step, which
            // leads on to initChannel, before the channel receives the same result.
            if (requestCode == REQUEST_CODE_MANAGE){
                checkNormalAndroidPermission(activity);
            }
            channelProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must come before init and every forwarding call. It stores the Application and context, lets
     * the initializer attach, then asks the loader for a proxy.
     */
    public void onApplicationAttachBaseContext(Application application, Context mContext) {
        LogUtil.i("Gamble_Life", "onApplicationAttachBaseContext");
        LogUtil.i("Gamble_Life", "Application     " + application);

        this.mApplication = application;

        this.applicationContext = mContext;
        SdkInitializer.getInstance().onApplicationAttachBaseContext(application, applicationContext);
        channelProxy = ChannelProxyLoader.getInstance().getChannelProxy(applicationContext);
        if (null == channelProxy) {
            // Logged through android Log directly. Returning leaves channelProxy null, so later
            // calls only log, and initChannel reports failure.
            Log.e("Gamble_Common", "获取渠道代理类失败!请检查配置!");
            return;
        }else{
            // The channel attaches only after the shared initializer has.
            channelProxy.onApplicationAttachBaseContext(application,applicationContext);
        }
    }

    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        LogUtil.i("Gamble_Life", "onApplicationConfigurationChanged");
        if (null != channelProxy)
            channelProxy.onApplicationConfigurationChanged(application, newConfig);
    }

    public void onApplicationCreate(Application application) {
        LogUtil.i("Gamble_Life", "onApplicationCreate");
        // Only the proxy is notified here; the initializer's onApplicationCreate is called from
        // initChannel instead.
        if (null != channelProxy)
            channelProxy.onApplicationCreate(application);
    }

    public void onApplicationTerminate(Application application) {
        LogUtil.i("Gamble_Life", "onApplicationTerminate");
        if (null != channelProxy)
            channelProxy.onApplicationTerminate(application);
    }

    public void onBackPressed() {
        LogUtil.i("Gamble_Life", "onBackPressed");
        if (null != channelProxy)
            channelProxy.onBackPressed();

    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("Gamble_Life", "onConfigurationChanged");
        if (null != channelProxy)
            channelProxy.onConfigurationChanged(newConfig);

    }

    public void onDestroy() {
        LogUtil.i("Gamble_Life", "onDestroy");
        if (null != channelProxy)
            channelProxy.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        LogUtil.i("Gamble_Life", "onNewIntent");
        if (null != channelProxy)
            channelProxy.onNewIntent(intent);
    }

    public void onPause() {
        LogUtil.i("Gamble_Life", "onPause");
        if (null != channelProxy)
            channelProxy.onPause();

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("Gamble_Life", "onRequestPermissionsResult:" + requestCode + "   " + permissions.length + "   " + grantResults.length);
        // The shared handler goes first, then the channel gets the same arrays.
        PermissionResultHandler.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (null != channelProxy)
            channelProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        LogUtil.i("Gamble_Life", "onRestart");
        if (null != channelProxy)
            channelProxy.onRestart();

    }

    public void onResume() {
        LogUtil.i("Gamble_Life", "onResume");
        if (null != channelProxy)
            channelProxy.onResume();

    }

    public void onStart() {
        LogUtil.i("Gamble_Life", "onStart");
        if (null != channelProxy)
            channelProxy.onStart();

    }

    public void onStop() {
        LogUtil.i("Gamble_Life", "onStop");
        if (null != channelProxy)
            channelProxy.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("Gamble_Life", "onWindowFocusChanged");
        if (null != channelProxy)
            channelProxy.onWindowFocusChanged(hasFocus);
    }

    public void pay(Activity activity, GamePayParams params, IPayListener listener) {
        LogUtil.i("Gamble_Life", "pay");
        if (null != channelProxy)
            channelProxy.pay(activity, params, listener);
    }

    public void submitRoleInfo(Activity activity, GameRoleInfo info, ISubmitRoleInfoListener listener) {
        LogUtil.i("Gamble_Life", "submitRoleInfo");
        if (null != channelProxy)
            channelProxy.submitRoleInfo(activity, info, listener);
    }

    public void showPrivacy(Activity activity,IPrivacyListener privacyListener){
        // Shares the NOT_FIRST_TIME_OPEN flag with init, so agreeing here also makes a later init
        // skip both the agreement dialog and the permission step.
        final boolean openFlag = PreferenceUtil.getBoolean(activity, "NOT_FIRST_TIME_OPEN");
        if (!openFlag) {
            GambleAgreementDialog agreementDialog = new GambleAgreementDialog(activity);
            agreementDialog.BuildDialog(false, new GambleAgreementDialog.GambleDialogListener() {
                @Override
                public void cancel() {
                    // Declining ends the process, so onAgree is never called.
                    System.exit(0);
                }

                @Override
                public void ensure() {
                    LogUtil.e("Gamble_Common", "ShowPrivacy 用户同意隐私协议!");
                    PreferenceUtil.putBoolean(activity, "NOT_FIRST_TIME_OPEN", true);
                    // The flag is written before the listener runs, so code in onAgree already
                    // sees the agreement as recorded.
                    privacyListener.onAgree();
                }
            }).show();
        } else {
            // Already agreed earlier: the listener is called at once, with no dialog.
            privacyListener.onAgree();;
        }
    }
}
