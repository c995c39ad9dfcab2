/*
 * Connects a game's channel layer to the GambleCenter SDK and forwards account and payment events
 * to several ad-attribution and analytics SDKs. Each SDK has an upload flag that is set only when
 * its config parameters are present (Baidu and GDT in onApplicationCreate, the rest after
 * GambleCenter init succeeds), and every report site checks that flag first. Login, logout,
 * pay-success, role submission, exit and activity lifecycle callbacks from ChannelProxy pass
 * through here. Each is forwarded to GambleCenter and to whichever trackers are enabled.
 * onApplicationCreate must run before proxyInit, because the init success path starts GDT only if
 * its flag is already set.
 */
package com.fensatia.channel.center;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.fensatia.center.GambleCenter;
import com.fensatia.center.beans.GameRoleInfoCenter;
import com.fensatia.center.callbacks.IExitListenerCenter;
import com.fensatia.center.callbacks.IInitListenerCenter;
import com.fensatia.center.callbacks.ILoginListenerCenter;
import com.fensatia.center.callbacks.ILogoutListenerCenter;
import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IIdentificationListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.GSONUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.PhoneInfoUtil;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel implementation whose state is the last init activity plus one report flag per tracking
 * SDK; all flags start false, so reporting stays off until configuration enables it.
 */
public class Center extends ChannelProxy {

    /**
     * Set only in proxyInit and later used by the resume, pause and orientation code, so those
     * paths assume init has already happened.
     */
    private Activity mActivity;
    private Application mApplication;
    private ILoginListener listener;
    /**
     * Turned on only when GambleCenter init returns "1", and turned off again in proxyExit so that
     * Tracking.exitSdk runs at most once per enable.
     */
    private boolean uploadRY = false;
    /**
     * Set in proxyInit as soon as Gamble_JRTT_APPID is configured, before GambleCenter init
     * finishes, so the logout paths may clear the AppLog user ID before AppLog.init has run.
     */
    private boolean uploadJRTT = false;
    private boolean uploadUC = false;
    /**
     * Set in onApplicationCreate, unlike most other flags, which are set during proxyInit.
     */
    private boolean uploadBaiDu = false;
    private boolean uploadKuaiShou = false;
    private boolean uploadGuanDianTong = false;
    private boolean uploadAiQiYi = false;
    private String userId;
    /*渠道名称*/
    @Override
    public String getChannelName() {
        // Also sent to the game as the "channel" field of the login result built in proxyLogin.
        return "mot";
    }

    /*渠道版本*/
    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    /**
     * 是否横屏
     */
    protected boolean getLandscape(Context mContext) {
        // The argument is only null-checked; the orientation itself is read from mActivity.
        if (mContext == null)
            return false;
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /*渠道对应的渠道id*/
    @Override
    public int getChannelID() {
        return 0;
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        super.onApplicationAttachBaseContext(application, base);
        // The base class runs first, then the same attach call is forwarded to the GambleCenter
        // singleton.
        GambleCenter.getInstance().onApplicationAttachBaseContext(application, base);

    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        // Kept because the Baidu and GDT init calls below need the Application, and this runs
        // before any Activity exists.
        this.mApplication = application;

        // Baidu is enabled only when both the app ID and the key are configured. Long.parseLong
        // throws NumberFormatException if the ID is not numeric, and that exception propagates out
        // of application creation.
        if (ConfigReaderUtil.getSDKParam("Gamble_BaiDu_APPID") != null && ConfigReaderUtil.getSDKParam("Gamble_BaiDu_APPKey") != null) {
            LogUtil.e("Gamble_Common", "需要上报百度");
            uploadBaiDu = true;
            // 关闭剪切板关键字匹配
            BaiduAction.enableClip(false);
            // 调试日志开关
            BaiduAction.setPrintLog(true);
            // 初始化百度SDK
            BaiduAction.init(mApplication, Long.parseLong(ConfigReaderUtil.getSDKParam("Gamble_BaiDu_APPID")), ConfigReaderUtil.getSDKParam("Gamble_BaiDu_APPKey"));
            // 设置进入后台多久后激活新的session
            BaiduAction.setActivateInterval(mApplication, 30);
            // 设置隐私状态
            BaiduAction.setPrivacyStatus(1);
        }
        // GDT needs both an ID and a secret. It is only initialised here; GDTAction.start runs
        // later, inside the init success callback in proxyInit.
        if (ConfigReaderUtil.getSDKParam("Gamble_GuanDianTong_APPID") != null && ConfigReaderUtil.getSDKParam("Gamble_GuanDianTong_APPSecret") != null) {
            LogUtil.e("Gamble_Common", "需要上报广点通");
            uploadGuanDianTong = true;
            GDTAction.init(mApplication, ConfigReaderUtil.getSDKParam("Gamble_GuanDianTong_APPID"), ConfigReaderUtil.getSDKParam("Gamble_GuanDianTong_APPSecret"), ChannelType.CHANNEL_TENCENT, ConfigReaderUtil.getSDKParam("Gamble_PackageID"));
        }

    }

    /**
     * Returns the system window service for any Context.
     */
    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Fills a new Point with the default display size via Display.getSize.
     */
    private static Point getPoint(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint;
    }

    @Override
    protected void orderResultSuccess(GamePayParams params) {
        if (uploadRY) {
            LogUtil.e("Gamble_Common", "上报热云-支付: " + params);
            Tracking.setPayment(params.getGameOrderID(), "gamble", "CNY", params.getTotalPrice() / 100);
        }
        if (uploadJRTT) {
            LogUtil.e("Gamble_Common", "上报今日头条-支付: " + params);
            GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "¥", true, params.getTotalPrice() / 100);
        }
        if (uploadBaiDu) {
            LogUtil.e("Gamble_Common", "上报百度-支付: " + params);
            // Exceptions from building the JSON or logging the action are only logged, so one
            // failing tracker never stops the reports that follow.
            try {
                JSONObject object = new JSONObject();
                object.put("purchase_money", params.getTotalPrice());
                BaiduAction.logAction("PURCHASE", object);
            } catch (Exception e) {
                LogUtil.e("Gamble_Common", e.toString());
            }
        }
        if (uploadKuaiShou) {
            LogUtil.e("Gamble_Common", "上报快手-支付: " + params);
            // The same scaled amount is sent as three separate TurboAgent events: pay, order
            // submit and order paid.
            TurboAgent.onPay(params.getTotalPrice() / 100.0);
            TurboAgent.onOrderSubmit(params.getTotalPrice() / 100.0);
            TurboAgent.onOrderPayed(params.getTotalPrice() / 100.0);
        }
        if (uploadUC) {
            LogUtil.e("Gamble_Common", "上报UC-支付: " + params);
            GismSDK.onEvent(
                    GismEventBuilder.onPayEvent()
                            .isPaySuccess(true)
                            .payAmount(params.getTotalPrice() / 100.0F)
                            .build());
        }
        if (uploadGuanDianTong) {
            LogUtil.e("Gamble_Common", "上报广点通-支付: " + params);
            ActionUtils.onPurchase("", "", "", 1, "", "CNY", params.getTotalPrice(), true);
        }
        if (uploadAiQiYi) {
            LogUtil.e("Gamble_Common", "上报爱奇艺-支付: " + params);
            // JSONObject.put can throw the checked JSONException; it is caught here and logged.
            JSONObject object = new JSONObject();
            try {
                object.put("money", params.getTotalPrice() / 100);
                QiLinTrans.uploadTrans("purchase", object);
            } catch (JSONException e) {
                LogUtil.e("Gamble_Common", "上报爱奇艺-支付 失败: " + e.toString());
            }
        }
    }

    @Override
    protected void proxyInit(final Activity context, final IInitListener listener) {
        mActivity = context;

        if (ConfigReaderUtil.getSDKParam("Gamble_JRTT_APPID") != null) {
            LogUtil.e("Gamble_Common", "需要上报头条");
            uploadJRTT = true;
        }

        GambleCenter.getInstance().setDebugMode(LogUtil.getDebugMode());
        // The logout bridge clears the AppLog user ID when JRTT is enabled and then forwards the
        // switch-account flag to the base class's logout listener, if one is set.
        GambleCenter.getInstance().addLogoutListener(context, new ILogoutListenerCenter() {
            @Override
            public void onLogout(Boolean isSwitchAccount) {
                if (uploadJRTT) {
                    AppLog.setUserUniqueID(null);
                }
                if (getLogoutListener() != null) {
                    getLogoutListener().onLogout(isSwitchAccount);
                }
            }
        });
        GambleCenter.getInstance().setRedBagMode(isRedBagMode());
        // The device ID comes from the base class's getIMEI and must be set before init.
        GambleCenter.getInstance().setDeviceID(getIMEI());
        GambleCenter.getInstance().init(context, new IInitListenerCenter() {
            @Override
            public void onSuccess(String result) {
                // The game's listener is told of success before any tracker is set up, so tracker
                // init runs after control has returned to the game's callback.
                listener.onSuccess(result);

                // Only the exact string "1" enables Tracking. Any other success result leaves
                // uploadRY false, and login, pay and exit then skip those reports.
                if (result.equals("1")) {
                    LogUtil.e("Gamble_Common", "需要上报热云...");
                    uploadRY = true;
                    //开启调试模式
                    Tracking.setDebugMode(true);
                    //初始化
                    Tracking.initWithKeyAndChannelId(context.getApplication(), "YOUR_REYUN_APP_KEY", ConfigReaderUtil.getSDKParam("Gamble_PackageID"));
                }

                if (uploadJRTT) {
                    LogUtil.e("Gamble_Common", "需要上报头条...");
                    // AppLog is configured with the JRTT app ID and the package ID as channel;
                    // BDConvert.init is called before AppLog.init.
                    InitConfig config = new InitConfig(ConfigReaderUtil.getSDKParam("Gamble_JRTT_APPID"), ConfigReaderUtil.getSDKParam("Gamble_PackageID"));
                    config.setUriConfig(0);
                    config.setImeiEnable(false);
                    config.setAutoTrackEnabled(true); //SDK 内置采集全埋点数据
                    config.setLogEnable(false);      // debug 可见日志
                    AppLog.setEncryptAndCompress(true);   //数据加密
                    config.setEnablePlay(true);
                    config.setAbEnable(true);
                    config.setAutoStart(true);      //SDK 是否自动请求配置
                    BDConvert.getInstance().init(context);
                    AppLog.init(context, config);
                }

                // KuaiShou is enabled only when both the app ID and the app name are configured.
                // onAppActive is sent right after init.
                if (ConfigReaderUtil.getSDKParam("Gamble_KuaiShou_APPID") != null && ConfigReaderUtil.getSDKParam("Gamble_KuaiShou_APPName") != null) {
                    LogUtil.e("Gamble_Common", "需要上报快手");
                    uploadKuaiShou = true;
                    TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(ConfigReaderUtil.getSDKParam("Gamble_KuaiShou_APPID"))
                            .setAppName(ConfigReaderUtil.getSDKParam("Gamble_KuaiShou_APPName"))
                            .setAppChannel(ConfigReaderUtil.getSDKParam("Gamble_PackageID"))
                            .setEnableDebug(true)
                            .build());
                    TurboAgent.onAppActive();
                }

                // UC is enabled only when both the app ID and the app name are configured. The
                // package ID is reused as its channel.
                if (ConfigReaderUtil.getSDKParam("Gamble_UC_APPID") != null && ConfigReaderUtil.getSDKParam("Gamble_UC_APPName") != null) {
                    LogUtil.e("Gamble_Common", "需要上报UC");
                    uploadUC = true;
                    GismConfig config = GismConfig.newBuilder(context.getApplication())
                            .appID(ConfigReaderUtil.getSDKParam("Gamble_UC_APPID")) // 游戏ID
                            .appName(ConfigReaderUtil.getSDKParam("Gamble_UC_APPName")) // 游戏名称
                            .appChannel(ConfigReaderUtil.getSDKParam("Gamble_PackageID")) // 游戏渠道号
                            .build();
                    GismSDK.init(config);
                    GismSDK.onLaunchApp(); //冷启动开始
                }

                // Relies on onApplicationCreate having already set the GDT flag.
                if (uploadGuanDianTong) {
                    GDTAction.start();
                }

                // QiLinTrans is initialised with mActivity, which was assigned at the top of
                // proxyInit.
                if (ConfigReaderUtil.getSDKParam("Gamble_AiQiYi_APPID") != null) {
                    LogUtil.e("Gamble_Common", "需要上报爱奇艺");
                    uploadAiQiYi = true;

                    QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");//初始化之前设置日志级别，不输出到本地文件
                    QiLinTrans.init(mActivity, ConfigReaderUtil.getSDKParam("Gamble_AiQiYi_APPID"), ConfigReaderUtil.getSDKParam("Gamble_PackageID"), "oaid");//"oaid"为oaid采集开关
                }
            }

            @Override
            public void onFail(String result) {
                listener.onFail(result);
            }
        });
    }

    @Override
    protected void proxyLogin(Activity context, final ILoginListener listener) {
        // The device IMEI read through PhoneInfoUtil is passed to GambleCenter as the channel ID
        // for login.
        String channelId = PhoneInfoUtil.getInstance(context).IMEI;
        GambleCenter.getInstance().login(context, channelId, new ILoginListenerCenter() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("Gamble_Common", "官网账号登录成功: " + result);

                // The login result is parsed into a string map. The game gets only uid, time,
                // sign, real-name fields, the channel name and the configured game ID, so other
                // fields such as isRegister are not passed through.
                Map<String, String> loginMap = GSONUtil.convertToMap(result);

                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("uid", loginMap.get("uid"));
                mapParams.put("time", loginMap.get("time"));
                mapParams.put("sign", loginMap.get("sign"));
                mapParams.put("channel", getChannelName());
                mapParams.put("game_id", ConfigReaderUtil.getSDKParam("Gamble_GameID"));
                mapParams.put("real_name", loginMap.get("real_name"));
                mapParams.put("real_idcard", loginMap.get("real_idcard"));
                mapParams.put("real_age", loginMap.get("real_age"));

                // Login success always marks the user as identified, whatever real-name fields
                // came back.
                setHasIdentify(true);

                if (uploadRY) {
                    // Boolean.parseBoolean returns true only for "true" in any letter case; a
                    // missing isRegister (null) or any other value counts as a plain login, and no
                    // register events are sent.
                    if (Boolean.parseBoolean(loginMap.get("isRegister"))) {
                        LogUtil.e("Gamble_Common", "上报热云-注册: " + result);
                        Tracking.setRegisterWithAccountID(loginMap.get("uid"));
                    }
                    LogUtil.e("Gamble_Common", "上报热云-登录: " + result);
                    // Tracking receives a login event on every login, and a register event before
                    // it only for new accounts.
                    Tracking.setLoginSuccessBusiness(loginMap.get("uid"));
                }

                if (uploadJRTT && Boolean.parseBoolean(loginMap.get("isRegister"))) {
                    LogUtil.e("Gamble_Common", "上报今日头条-注册: " + result);
                    // The AppLog user ID is set only on registration here; the logout paths clear
                    // it.
                    AppLog.setUserUniqueID(loginMap.get("uid"));
                    GameReportHelper.onEventRegister("wechat", true);
                }

                if (uploadBaiDu && Boolean.parseBoolean(loginMap.get("isRegister"))) {
                    LogUtil.e("Gamble_Common", "上报百度-注册: " + result);
                    BaiduAction.logAction("REGISTER");
                }

                if (uploadKuaiShou && Boolean.parseBoolean(loginMap.get("isRegister"))) {
                    LogUtil.e("Gamble_Common", "上报快手-注册: " + result);
                    TurboAgent.onRegister();
                }

                if (uploadUC && Boolean.parseBoolean(loginMap.get("isRegister"))) {
                    LogUtil.e("Gamble_Common", "上报UC-注册: " + result);
                    GismSDK.onEvent(
                            GismEventBuilder.onRegisterEvent()
                                    .isRegisterSuccess(true)
                                    .registerType("mobile")
                                    .build());
                }

                if (uploadGuanDianTong && Boolean.parseBoolean(loginMap.get("isRegister"))) {
                    LogUtil.e("Gamble_Common", "上报广点通-注册: " + result);
                    // The GDT user ID is set before the register action so that the event is
                    // linked to the uid.
                    GDTAction.setUserUniqueId(loginMap.get("uid"));
                    ActionUtils.onRegister("Mobile", true);                }

                if (uploadAiQiYi && Boolean.parseBoolean(loginMap.get("isRegister"))) {
                    LogUtil.e("Gamble_Common", "上报爱奇艺-注册: " + result);
                    QiLinTrans.uploadTrans("register");
                }
                // The game's listener is called after all tracker reports, with the filtered map
                // serialised back to a string.
                listener.onSuccess(GSONUtil.convertToString(mapParams));
            }

            @Override
            public void onFail(String result) {
                // Failure is passed through unchanged, and no tracker is notified.
                listener.onFail(result);
            }
        });
    }

    @Override
    protected void proxyLogout(Activity context) {
        // The AppLog user ID is cleared before GambleCenter logout; the false argument is passed
        // straight to GambleCenter.logout.
        if (uploadJRTT) {
            AppLog.setUserUniqueID(null);
        }
        GambleCenter.getInstance().logout(context, false);
    }

    @Override
    protected void proxyPay(Activity context, GamePayParams gamePayParams, IPayListener listener) {

    }

    @Override
    protected Map<String, String> getChannelOrderSpecialParam(GamePayParams params) {
        return null;
    }

    @Override
    protected void proxySubmitRoleInfo(Activity context, GameRoleInfo gameRoleInfo) {
        LogUtil.e("Gamble_Common", "Do proxySubmitRoleInfo: " + context + "   " + gameRoleInfo);

        GameRoleInfoCenter roleInfo = new GameRoleInfoCenter();
        roleInfo.setSubmitType(gameRoleInfo.getSubmitType());
        roleInfo.setServerID(gameRoleInfo.getServerId());
        roleInfo.setServerName(gameRoleInfo.getServerName());
        roleInfo.setRoleId(gameRoleInfo.getRoleId());
        roleInfo.setRoleName(gameRoleInfo.getRoleName());
        roleInfo.setRoleLevel(gameRoleInfo.getRoleLevel());
        roleInfo.setVip(gameRoleInfo.getVip());
        roleInfo.setBalance(gameRoleInfo.getBalance());
        roleInfo.setPartyId(gameRoleInfo.getPartyId());
        roleInfo.setPartyName(gameRoleInfo.getPartyName());
        roleInfo.setRoleCreateTime(gameRoleInfo.getRoleCreateTime());
        roleInfo.setRoleLevelUpTime(gameRoleInfo.getRoleLevelUpTime());
        GambleCenter.getInstance().submitRoleInfo(context, roleInfo);

    }

    @Override
    protected boolean proxyExit(Activity context, final IExitListener listener) {
        // Exit is delegated to GambleCenter, and the method always returns true.
        GambleCenter.getInstance().exit(context, new IExitListenerCenter() {
            @Override
            public void onExit() {
                // Clearing uploadRY before calling exitSdk means a repeated exit callback will not
                // call Tracking again.
                if (uploadRY) {
                    LogUtil.e("Gamble_Common", "上报热云-退出游戏");
                    uploadRY = false;
                    Tracking.exitSdk();
                }

                // GismSDK.onExitApp runs without a check of uploadUC, before the game's exit
                // listener is called.
                GismSDK.onExitApp();

                listener.onExit();
            }
        });
        return true;
    }

    @Override
    protected boolean proxyOnBackPressed() {
        return false;
    }

    @Override
    protected void proxyOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void proxyOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.e("Gamble_Common", "Channel OnRequestPermissionsResult");
        // Above API level 23, BaiduAction receives the real result, but only when READ_PHONE_STATE
        // is among the requested permissions. At level 23 and below, the else branch runs instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }
            }

        } else {
            //低版本直接按已授权回调
            BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        }
    }

    @Override
    protected void proxyDoIdentify(IIdentificationListener identificationListener) {

    }

    @Override
    protected void proxyDoIdentify() {

    }

    @Override
    protected void proxyOnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void proxyOnDestroy() {
        // QiLinTrans is told of destruction only if it was initialised during proxyInit.
        if (uploadAiQiYi) {
            QiLinTrans.onDestroy();
        }

    }

    @Override
    protected void proxyOnNewIntent(Intent intent) {
    }

    @Override
    protected void proxyOnPause() {
        // The float ball is hidden on every pause, and shown again in proxyOnResume.
        GambleCenter.getInstance().hideFloatBall();
        if (uploadJRTT) {
            AppLog.onActivityPause();
        }
        if (uploadKuaiShou) {
            TurboAgent.onPagePause(mActivity);
        }
    }

    @Override
    protected void proxyOnResume() {
        // Uses mActivity, so this assumes proxyInit has already run.
        GambleCenter.getInstance().showFloatBall(mActivity);

        if (uploadJRTT) {
            AppLog.onResume(mActivity);
        }
        if (uploadKuaiShou) {
            TurboAgent.onPageResume(mActivity);
        }
        if (uploadGuanDianTong) {
            // GDT logs a START_APP action on every resume, not just the first.
            GDTAction.logAction("START_APP");
        }
        if (uploadAiQiYi) {
            QiLinTrans.onResume();
        }
    }

    @Override
    protected void proxyOnRestart() {
    }

    @Override
    protected void proxyOnStart() {

    }

    @Override
    protected void proxyOnStop() {

    }

    @Override
    protected void proxyOnWindowFocusChanged(boolean hasFocus) {

    }
}
