/*
 * Acts as a static hub for a game login SDK: it initializes against a remote API, runs phone
 * one-key or manual login, tracks session and role state, and reports exit. The host is expected
 * to call onApplicationAttachBaseContext first, then init (which stores the activity in
 * mActivity), then login, submitRoleInfo and logout or exit. Most state lives in public static
 * fields shared with dialogs and the float ball manager, while authHelper and hotGameDisabled
 * belong to the instance. Every server call goes through NetRequestUtils.postDataAsync with
 * "ct"/"ac" routing parameters, and results come back through listener callbacks.
 */
package com.fensatia.center.config;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.fensatia.center.beans.CheckHotGameResult;
import com.fensatia.center.beans.GameRoleInfoCenter;
import com.fensatia.center.beans.InitResult;
import com.fensatia.center.beans.PhoneAutoLoginResult;
import com.fensatia.center.beans.RegisterBonusResult;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.callbacks.IExitListenerCenter;
import com.fensatia.center.callbacks.IInitListenerCenter;
import com.fensatia.center.callbacks.ILoginListenerCenter;
import com.fensatia.center.callbacks.ILogoutListenerCenter;
import com.fensatia.center.callbacks.ITokenResultListener;
import com.fensatia.center.utils.ConfigReader;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.MetaDataUtils;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.PrefsUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.ThreadManager;
import com.fensatia.center.utils.ToastUtils;
import com.fensatia.center.views.login.LoginDialog;
import com.fensatia.center.views.other.GambleDialog;
import com.fensatia.center.views.other.GambleRegisterBonusDialog;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * SDK中心
 */
public class GambleCenterLogic {
    // 上下文
    public static Activity mActivity;
    // 微信AppId
    private static final String wxAppId = "YOUR_WX_APP_ID";
    // 微信Api
    private static IWXAPI wxApi;
    // 判断SDK是否初始化成功
    public static boolean initialized = false;
    // 判断用户是否登录
    public static boolean loggedIn = false;
    /**
     * Cleared to null by resetState on logout, together with the other session fields below.
     */
    public static String sessionToken = null;
    // 用户ID
    public static String userID = null;
    public static String sessionId = null;
    // 手机号
    public static String phoneNumber = null;
    /**
     * resetState puts this back to 0.
     */
    public static int authType = 0;
    /**
     * Cleared to null by resetState; code that reads it after logout must handle null.
     */
    public static JSONObject userInfo = null;
    // 注销监听器
    public static ILogoutListenerCenter logoutListener = null;
    // 是否为红包模式
    public static boolean isRedBagMode = false;
    /**
     * resetState sets this back to false.
     */
    public static boolean roleSubmitted = false;
    /**
     * These role and server fields start as empty strings. resetState sets only roleId to null,
     * not back to "", so code that reads roleId must handle both values.
     */
    public static String channel = "";
    public static String extraData = "";
    public static int versionType = 0;
    public static String roleName = "";
    public static String serverId = "";
    public static String serverName = "";
    public static String roleId = "";
    // 设备ID
    public static String deviceID = null;
    // 角色数据
    private static GameRoleInfoCenter roleInfo = null;
    // 阿里云授权器
    private PhoneNumberAuthHelper authHelper;
    // 是否禁用热门游戏
    private boolean hotGameDisabled = false;

    /**
     * 启动登录对话框
     *
     * @param activity  上下文
     * @param autoLogin 是否手机一键登录
     * @param listener  登录监听器
     */
    private void startLoginDialog(Activity activity, boolean autoLogin, ILoginListenerCenter listener) {
        // LoginDialog reads its listener from a static field, so the wrapper must be set before
        // the activity starts. Each call replaces the previous wrapper, so only the latest
        // caller's listener gets the result.
        LoginDialog.loginListener = new ILoginListenerCenter() {
            /**
             * 登录失败回调
             *
             * @param msg 错误信息
             */
            @Override
            public void onFail(String msg) {
                // The toast is shown before the caller's listener runs, so the message appears
                // even if that listener throws.
                ToastUtils.showShort(activity, "登录失败: " + msg);
                listener.onFail(msg);
            }

            /**
             * 登录成功回调
             *
             * @param token 登录结果
             */
            @Override
            public void onSuccess(String token) {
                // loggedIn is set before the caller is notified, so showFloatBall and
                // hideFloatBall called from inside onSuccess already see the logged-in state.
                loggedIn = true;
                ToastUtils.showShort(activity, "登录成功!");
                listener.onSuccess(token);
                // 初始化悬浮球
                FloatBallManager.getInstance().init(activity, isRedBagMode);
            }
        };
        // The dialog reads these two extras to choose red-bag styling and the auto-login path.
        // isRedBagMode is read at this point, so setRedBagMode must be called earlier to take
        // effect.
        Intent dialogIntent = new Intent(activity, LoginDialog.class);
        dialogIntent.putExtra("IsRedBagMode", isRedBagMode);
        dialogIntent.putExtra("IsPhoneAutoLogin", autoLogin);
        activity.startActivity(dialogIntent);
    }

    /**
     * 查询是否开启热门游戏
     */
    private void checkHotGame() {
        // Asks the server whether the game download feature is on.
        Map<String, String> map = new HashMap<>();
        map.put("ct", "gamedownload");
        map.put("ac", "is_state");
        NetRequestUtils.postDataAsync(mActivity, "https://mapi.sdkhost.example/", map, CheckHotGameResult.class, new IConnectionListenerCenter() {
            @Override
            public void onFail(String reason) {
                LogUtils.error("GambleCenter_Net", "SDK发起网络请求失败: " + reason);
            }

            @Override
            public <T extends ResponseBeanCenter> void onSuccess(T result) {
                LogUtils.error("GambleCenter_Net", "查询是否开启热门游戏成功: " + result);
                // Only an explicit 0 disables the feature. A failed request or any other value
                // leaves hotGameDisabled at false, and nothing here sets it back to false once it
                // is true.
                if (((CheckHotGameResult) result).getIs_gamedownload() == 0) {
                    hotGameDisabled = true;
                }
            }
        });
    }

    /**
     * 注册微信App
     */
    private void registerWxApp() {
        // wxApi is static and shared through getWxApi. Each init call creates a new instance and
        // registers one more refresh receiver.
        wxApi = WXAPIFactory.createWXAPI(mActivity, wxAppId, true);
        // 将应用的appId注册到微信
        wxApi.registerApp(wxAppId);
        // 收到微信刷新广播时重新注册
        BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-registers the same app id on each refresh broadcast, so registration survives
                // a restart of the WeChat client.
                wxApi.registerApp(wxAppId);
            }
        };
        IntentFilter refreshFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The broadcast comes from the WeChat app, so from Android 13 on it must be exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_EXPORTED);
        } else {
            // Before API 33 the two-argument overload is used, because the exported/not-exported
            // flag is not required there.
            mActivity.registerReceiver(refreshReceiver, refreshFilter);
        }
    }

    /**
     * 判断是否存在USER.DAT用户缓存文件
     *
     * @return 结果(True: 已经存在用户缓存文件; False: 不存在用户缓存文件或无存储权限)
     */
    private boolean hasCachedUser() {
        // 判断存储权限
        boolean permissionOk = true;
        // The permission is checked only above API 23 (M). On older devices permissionOk stays
        // true and only the file check decides the result.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionOk = false;
            }
        }
        // Both conditions must hold. The file lives in the app's internal files directory, for
        // example a directory plus "/USER.DAT".
        return permissionOk && new File(mActivity.getFilesDir() + "/USER.DAT").exists();
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * 获取微信Api
     *
     * @return 微信Api
     */
    public static IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 获取角色信息
     *
     * @return 角色信息
     */
    public static GameRoleInfoCenter getRoleInfo() {
        // Set by submitRoleInfo and cleared by resetState, so this is null before the first submit
        // and after logout.
        return roleInfo;
    }

    /**
     * 将游戏下线情况上报至官网
     *
     * @param exitListener 退出监听器
     */
    public void reportOffline(IExitListenerCenter exitListener) {
        LogUtils.info("GambleCenter_Life", "下线上报...");
        Map<String, String> map = new HashMap<>();
        map.put("ct", "user");
        map.put("ac", "_offline");
        // userID is sent as is; exit only calls this method when userID is non-empty.
        map.put("user_id", userID);
        NetRequestUtils.postDataAsync(mActivity, "https://mapi.sdkhost.example/", map, RegisterBonusResult.class, new IConnectionListenerCenter() {
            @Override
            public void onFail(String reason) {
                LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + reason);
                // onExit also runs on network failure, so exiting never depends on the report
                // reaching the server.
                exitListener.onExit();
            }

            @Override
            public <T extends ResponseBeanCenter> void onSuccess(T result) {
                LogUtils.error("GambleCenter_Common", "下线上报结果: " + result);
                // The result is only logged; its content does not affect the exit.
                exitListener.onExit();
            }
        });
    }

    /**
     * 添加注销监听器
     *
     * @param activity 上下文
     * @param listener 注销监听器
     */
    public void addLogoutListener(Activity activity, ILogoutListenerCenter listener) {
        // The activity argument is not used. Only one listener is kept, a later call replaces it,
        // and logout calls it directly, so one must be added before logout.
        logoutListener = listener;
    }

    /**
     * 退出游戏
     *
     * @param activity     上下文
     * @param exitListener 退出监听器
     */
    public void exit(Activity activity, IExitListenerCenter exitListener) {
        LogUtils.info("GambleCenter_Common", "exit");
        // If the user picks the cancel button, the callback below only logs and no state changes.
        new GambleDialog(activity).BuildConfirm("退出游戏", "不再多玩一会吗亲?", "退出", "取消", true,
                new GambleDialog.GambleDialogListener() {
                    // 取消退出游戏(不退出游戏)
                    @Override
                    public void cancel() {
                        LogUtils.info("GambleCenter_Life", "取消退出");
                    }

                    // 退出游戏
                    @Override
                    public void ensure() {
                        LogUtils.info("GambleCenter_Life", "退出游戏");
                        // 已登录时先上报下线再退出
                        if (!TextUtils.isEmpty(userID)) {
                            // A non-empty userID counts as logged in here. reportOffline then
                            // calls onExit from its own callbacks, so onExit runs exactly once on
                            // either branch.
                            reportOffline(exitListener);
                        } else {
                            exitListener.onExit();
                        }
                    }
                }).show();
    }

    /**
     * 重置状态(游戏注销后重置)
     */
    public void resetState() {
        // Only session and role fields are cleared. loggedIn, deviceID, isRedBagMode, channel and
        // the server fields are left as they are, and logout sets loggedIn to false itself.
        sessionToken = null;
        userID = null;
        sessionId = null;
        phoneNumber = null;
        authType = 0;
        roleInfo = null;
        roleSubmitted = false;
        roleId = null;
        userInfo = null;
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatBall() {
        LogUtils.info("GambleCenter_Life", "隐藏悬浮窗");
        // When logged in, the ball is only hidden so that showFloatBall can bring it back.
        // Otherwise it is destroyed, since it has no session to show.
        if (GambleCenterLogic.loggedIn) {
            FloatBallManager.getInstance().disappear();
        } else {
            FloatBallManager.getInstance().destroy();
        }
    }

    /**
     * 初始化SDK
     *
     * @param activity     上下文
     * @param initListener 初始化监听器
     */
    public void init(Activity activity, IInitListenerCenter initListener) {
        // 初始化变量
        mActivity = activity;
        // Sends the SDK version code and name so the server can judge the client; "ct"/"ac" select
        // the init endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", ConfigReader.sdkVersionInt);
        map.put("versionName", ConfigReader.sdkVersion);
        map.put("ct", "init");
        map.put("ac", "index");
        // 发起网络请求
        NetRequestUtils.postDataAsync(activity, "https://mapi.sdkhost.example/", map, InitResult.class, new IConnectionListenerCenter() {
            @Override
            public void onFail(String reason) {
                LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + reason);
                initListener.onFail("官网SDK发起网络请求失败: " + reason);
            }

            @Override
            public <T extends ResponseBeanCenter> void onSuccess(T result) {
                // 判断是否初始化成功
                ResponseBeanCenter resBean = result;
                // Only code 0 marks the SDK as initialized. The listener then receives the
                // eliminate value as a string, for example 1 becomes "1"; any other code passes
                // the server message to onFail.
                if (resBean.getCode() == 0) {
                    initialized = true;
                    InitResult res = (InitResult) result;
                    initListener.onSuccess(String.valueOf(res.getEliminate()));
                } else {
                    initListener.onFail(resBean.getMsg());
                }
            }
        });

        // 查询是否开启热门游戏
        checkHotGame();
        // 注册微信
        registerWxApp();
    }

    /**
     * 是否禁用热门游戏
     *
     * @return 结果
     */
    public boolean isHotGameDisabled() {
        // Reflects the checkHotGame result only after its asynchronous response arrives; it reads
        // false until then.
        return hotGameDisabled;
    }

    /**
     * 登录
     *
     * @param activity 上下文
     * @param deviceID 设备ID
     * @param listener 登录监听器
     */
    public void login(Activity activity, String deviceID, ILoginListenerCenter listener) {
        // 存储相关参数
        GambleCenterLogic.deviceID = deviceID;
        // Only the last login name is logged, to help trace which path the next check takes.
        LogUtils.error("GambleCenter_Common", "账号信息: " + PrefsUtils.getString(activity, "LAST_LOGIN_NAME"));
        // 当储存中的账号名不为空，或者本地已经有保存用户信息的文件USER.DAT时 不调起阿里自动登录
        if (hasCachedUser() || !TextUtils.isEmpty(PrefsUtils.getString(activity, "LAST_LOGIN_NAME"))) {
            startLoginDialog(mActivity, false, listener);
            return;
        }
        // 监听器(手机一键登录)
        ITokenResultListener tokenListener = new ITokenResultListener() {
            /**
             * 获取令牌失败
             *
             * @param s 错误信息
             */
            @Override
            public void onTokenFailed(String s) {
                // Falls back to the manual dialog, then closes the loading view and the auth page.
                LogUtils.error("GambleCenter_Common", "手机一键登录失败: " + s);
                startLoginDialog(mActivity, false, listener);
                // 隐藏登录加载框
                authHelper.hideLoginLoading();
                authHelper.quitLoginPage();
            }

            /**
             * 获取令牌成功
             *
             * @param s 令牌信息
             */
            @Override
            public void onTokenSuccess(String s) {
                LogUtils.error("GambleCenter_Common", "手机一键登录信息: " + s);
                // 根据错误码判断是否获取令牌成功 600000则获取令牌成功
                try {
                    JSONObject object = new JSONObject(s);
                    LogUtils.error("GambleCenter_Common", "手机一键登录成功: " + object.toString());
                    // The one-time token from the auth SDK is exchanged with the server for the
                    // user's mobile number.
                    if (object.getString("code").equals("600000")) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("AccessToken", object.getString("token"));
                        paramsMap.put("ct", "aliyun_phone");
                        paramsMap.put("ac", "index");
                        // The server call is asynchronous, so the auth page stays open with its
                        // loading view until one of the callbacks below closes it.
                        NetRequestUtils.postDataAsync(mActivity, "https://mapi.sdkhost.example/", paramsMap, PhoneAutoLoginResult.class, new IConnectionListenerCenter() {
                            @Override
                            public void onFail(String reason) {
                                LogUtils.error("GambleCenter_Common", "手机一键登录失败: " + reason);
                                ToastUtils.showShort(mActivity, "手机一键登录失败: " + reason);
                                // 隐藏登录加载框
                                authHelper.hideLoginLoading();
                                authHelper.quitLoginPage();
                                startLoginDialog(mActivity, false, listener);
                            }

                            @Override
                            public <T extends ResponseBeanCenter> void onSuccess(T result) {
                                PhoneAutoLoginResult loginResult = (PhoneAutoLoginResult) result;
                                // On code 0 only the mobile number is stored. On failure the user
                                // is told and the manual dialog is opened before the auth page is
                                // closed.
                                if (loginResult.getCode() == 0) {
                                    phoneNumber = loginResult.getMobile();
                                } else {
                                    LogUtils.error("GambleCenter_Common", "手机一键登录失败: " + loginResult.getMsg());
                                    ToastUtils.showShort(mActivity, "手机一键登录失败: " + loginResult.getMsg());
                                    startLoginDialog(mActivity, false, listener);
                                }
                                // 隐藏登录加载框
                                authHelper.hideLoginLoading();
                                authHelper.quitLoginPage();
                                // On success the auth page is closed first, and then the dialog
                                // opens in auto-login mode (true) using the stored phoneNumber.
                                if (loginResult.getCode() == 0) {
                                    startLoginDialog(mActivity, true, listener);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches JSON errors, such as a missing "code" or "token" key, and falls back
                    // to manual login the same way as onTokenFailed.
                    LogUtils.error("GambleCenter_Common", "手机一键登录失败：" + e.toString());
                    // 隐藏登录加载框
                    authHelper.hideLoginLoading();
                    authHelper.quitLoginPage();
                    startLoginDialog(mActivity, false, listener);
                }
            }
        };
        // 初始化阿里SDK授权工具类
        authHelper = PhoneNumberAuthHelper.getInstance(mActivity, tokenListener);
        // 设置阿里云配置信息
        AuthUIConfig config = new AuthUIConfig.Builder()
                // 全局属性:
                // 隐藏默认协议勾选框
                .setCheckboxHidden(true)
                // 隐藏Logo
                .setLogoHidden(true)
                // 隐藏Slogan
                .setSloganHidden(true)
                // 隐藏状态栏
                .setStatusBarHidden(true)
                // 按钮:
                // 隐藏登录按钮提示
                .setLogBtnToastHidden(true)
                // 导航栏:
                // 自定义导航栏标题
                .setNavText("登录示例游戏")
                // 导航栏返回按钮图片
                .setNavReturnImgPath("gamble_close")
                // 窗口:
                // 窗口宽度
                .setDialogWidth(280)
                // 窗口高度
                .setDialogHeight(270)
                // 号码栏:
                // 号码栏距离窗口下边缘的距离
                .setNumFieldOffsetY_B(175)
                // 登录按钮:
                // 登录按钮距离窗口下边缘的距离
                .setLogBtnOffsetY_B(95)
                // 切换账号:
                // 切换账号按钮距离窗口下边缘的距离
                .setSwitchOffsetY_B(60)
                // 隐私条款:
                // 条款距离窗口下边缘的距离
                .setPrivacyOffsetY_B(10)
                // 切换账号的颜色
                .setSwitchAccTextColor(Color.WHITE)
                // 切换账号的内容
                .setSwitchAccText("选择其他登录方式")
                // 号码颜色
                .setNumberColor(Color.WHITE)
                // 导航栏标题字号
                .setNavTextSize(25)
                // 登录按钮的字号
                .setLogBtnTextSize(20)
                .create();
        // The UI config must be applied before getLoginToken opens the auth page.
        authHelper.setAuthUIConfig(config);
        // 设定AuthSDK的密钥
        LogUtils.error("GambleCenter_Common", "Gamble_PHONEAUTO_KEY:   " + (TextUtils.isEmpty(MetaDataUtils.getMetaString(mActivity, "Gamble_PHONEAUTO_KEY")) ? "empty" : "set"));
        // The auth SDK key is read from the manifest meta-data entry "Gamble_PHONEAUTO_KEY".
        authHelper.setAuthSDKInfo(MetaDataUtils.getMetaString(mActivity, "Gamble_PHONEAUTO_KEY"));
        //  启动授权页
        authHelper.getLoginToken(mActivity, 5000);
    }

    /**
     * 注销
     *
     * @param activity 上下文
     * @param force    传给注销监听器的标志
     */
    public void logout(Activity activity, boolean force) {
        // 标记未登录
        loggedIn = false;
        // 调用隐藏悬浮窗
        hideFloatBall();
        // 重置变量
        resetState();
        // 调用logoutListener回调
        logoutListener.onLogout(force);
    }

    /**
     * Application附加上下文时调用
     */
    public void onApplicationAttachBaseContext(Application app, Context base) {
        // 初始化资源获取工具类
        ResourceHelper.setContext(app);
        // 读取配置信息
        ConfigReader.loadConfig(app);
    }

    /**
     * 设置设备ID
     *
     * @param deviceID 设备ID
     */
    public void setDeviceID(String deviceID) {
        // login stores the same field, so a value set here is overwritten by the deviceID passed
        // to login.
        GambleCenterLogic.deviceID = deviceID;
    }

    /**
     * 设置SDK模式(使用前请提前设置)
     *
     * @param isRedBagMode 是否为红包模式
     */
    public void setRedBagMode(boolean isRedBagMode) {
        // Must be set before login and submitRoleInfo, because both read this flag when they run.
        GambleCenterLogic.isRedBagMode = isRedBagMode;
    }

    /**
     * 显示悬浮窗
     *
     * @param activity 上下文
     */
    public void showFloatBall(Activity activity) {
        // 判断是否已经登录
        if (GambleCenterLogic.loggedIn) {
            // Nothing is shown when not logged in, so calling this before login has no effect.
            LogUtils.info("GambleCenter_Life", "显示悬浮窗");
            // 调用显示全屏悬浮窗
            FloatBallManager.getInstance().displayFull(activity);
        }
    }

    /**
     * 提交角色信息(红包模式下首次创角时延时显示注册奖励弹窗)
     *
     * @param activity     上下文
     * @param roleInfoData 角色数据
     */
    public void submitRoleInfo(final Activity activity, GameRoleInfoCenter roleInfoData) {
        // 传入角色数据
        roleInfo = roleInfoData;
        // 红包模式下创角时查询是否首次创角
        LogUtils.info("GambleCenter_Common", "查询是否首次创角:" + isRedBagMode + " ||| " + roleInfoData.getSubmitType());
        // The first-role query runs only in red-bag mode and only for a create-role submit. Other
        // submit types just update roleInfo.
        if (isRedBagMode && roleInfoData.getSubmitType() == GameRoleInfoCenter.TYPE_CREATE_ROLE) {
            Map<String, String> map = new HashMap<>();
            map.put("ct", "red_packet");
            map.put("ac", "get_role_num_status");
            // The game id comes from the config loaded in onApplicationAttachBaseContext, so that
            // must have run before this.
            map.put("game_id_proxy", ConfigReader.getConfig("Gamble_GameID"));
            map.put("user_id", userID);
            NetRequestUtils.postDataAsync(mActivity, "https://mapi.sdkhost.example/", map, RegisterBonusResult.class, new IConnectionListenerCenter() {
                @Override
                public void onFail(String reason) {
                    LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + reason);
                }

                @Override
                public <T extends ResponseBeanCenter> void onSuccess(T result) {
                    final RegisterBonusResult res = (RegisterBonusResult) result;
                    // Only code 0 with status 0 schedules the bonus dialog; any other status shows
                    // nothing.
                    if (res.getCode() == 0) {
                        LogUtils.info("GambleCenter_Common", "查询是否首次创角成功:" + res.getStatus());
                        // 状态为0时延时显示注册奖励弹窗
                        if (res.getStatus() == 0) {
                            // 开启延时任务
                            new Timer().schedule(new TimerTask() {
                                // The task runs once after 300000 ms, which is 300 s or five
                                // minutes. A new Timer is created per qualifying submit and holds
                                // a reference to the activity until it fires.
                                @Override
                                public void run() {
                                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The dialog is posted to the UI thread because the
                                            // Timer callback runs on a background thread; it is
                                            // skipped when the activity has finished meanwhile.
                                            if (!activity.isFinishing()) new GambleRegisterBonusDialog(activity).show();
                                        }
                                    });
                                }
                            }, 300000L);
                        }
                    } else {
                        // A non-zero code is only logged, and no dialog is scheduled.
                        LogUtils.info("GambleCenter_Common", "查询是否首次创角失败:" + result);
                    }
                }
            });
        }
    }
}
