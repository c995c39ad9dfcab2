/*
 * Bridges a game to a channel SDK: the public methods run shared steps against the unified server
 * and hand channel-specific work to the abstract proxy methods that a subclass implements. init
 * must come first, because it stores the Activity that the other flows use. It then runs a
 * background handshake: a maintenance check and a server init, each tried up to five times, before
 * proxyInit is called on the UI thread. login, pay, submitRoleInfo, doIdentify and logout all
 * check the hasLogin flag, which a successful server login sets and both logout paths clear.
 * submitRoleInfo schedules a repeating alarm broadcast, and stopDetecting cancels it on logout.
 */
package com.fensatia.proxy.proxy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fensatia.proxy.beans.DownTimeResult;
import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.beans.InitResult;
import com.fensatia.proxy.beans.LoginResult;
import com.fensatia.proxy.beans.OrderCreateResult;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IIdentificationListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.fensatia.proxy.impl.IChannelInfo;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ConnectionUtil;
import com.fensatia.proxy.utils.GSONUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.NetworkUtil;
import com.fensatia.proxy.utils.PhoneInfoUtil;
import com.fensatia.proxy.utils.ThreadManager;
import com.fensatia.proxy.utils.ToastUtil;
import com.fensatia.proxy.utils.UpdateAPKUtil;
import com.fensatia.proxy.views.GambleDialog;
import com.fensatia.proxy.views.GambleNoticeDialog;
import com.fensatia.proxy.views.TradeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道代理类,用于处理接口功能和渠道绑定
 * des: 其中接口参数将由该代理类传递给子类,子类必须需要重写特定的方法用以获取回调方法;
 * 代理类隐藏对外接口,并完成联动部分的处理
 */

public abstract class ChannelProxy implements IChannelInfo {
    /**
     * Set only by init and read by connectServer, showNoticeDialog, stopDetecting, onBackPressed,
     * the login error dialog and getCurrentActivity, so all of these need init to have run first.
     */
    private Activity mActivity; // 全局的上下文参数
    /**
     * exit calls onExit on it directly, and it is also passed to proxyExit and to the update
     * dialog, so it has to be set through addExitListener before exit can complete.
     */
    private IExitListener mExitListener; // 退出游戏接口回调
    /**
     * Receives the result that the listener built by getLogoutListener forwards after a logout
     * started by the channel.
     */
    private ILogoutListener mLogoutListener; // 登出游戏接口回调
    private ILoginListener iLoginListener;//代理登录结果回调
    /**
     * Set true only in connectServer, when the server init returns code 0 and no update is
     * pending. While it is false, login refuses to run and exit never asks proxyExit.
     */
    private boolean hasInit; // 是否已经初始化过的标识
    /**
     * Set true when the server login returns code 0 and cleared by logout and by the channel
     * logout listener. doIdentify, pay, submitRoleInfo and logout return early while it is false.
     */
    private boolean hasLogin;//是否已经登录过的标识
    /**
     * Subclasses set it through setHasIdentify. If it is still false when the server login
     * succeeds, login runs proxyDoIdentify before it reports success to the game.
     */
    private boolean hasIdentify = false;//是否已经实名认证过的标识
    /**
     * True while the repeating heartbeat alarm is scheduled, so submitRoleInfo schedules the alarm
     * at most once until stopDetecting clears the flag.
     */
    private boolean detecting = false;//是否已开始心跳包的标志
    /**
     * Set only when the init response's is_red_packet is exactly "1". Subclasses read it through
     * isRedBagMode.
     */
    private boolean isRedBagMode = false;//是否是红包模式（单游戏模式）的判定
    private boolean hasNotice = false;//是否有开服公告的判定
    /**
     * These notice texts are filled from the login response's init_notice and sent as extras by
     * showNoticeDialog. Both logout paths reset them to empty strings.
     */
    private String notice_title;//公告标题
    private String notice_content;//公告内容
    private String notice_wx_ewm;//公告微信二维码
    private String notice_wx_url;//公告微信公众号
    private String notice_gzh_title;//公告微信客户号标题
    private String notice_gzh_url;//公告微信公众号url
    /**
     * Role levels at which the notice is shown again on level-up; null means there are none. The
     * list is created empty before parsing, so a parse error can leave it empty or partly filled.
     */
    private ArrayList<Integer> notice_level_list;
    /**
     * Server user id taken from the login response. It is sent with orders, role reports and the
     * heartbeat extras.
     */
    private String userID; // 记录渠道sdk的登录id
    /**
     * Last server init response. login needs it to be non-null as well as hasInit being true.
     */
    private InitResult mInitResult; // 记录渠道初始化的结果
    /**
     * Result of the maintenance fetch in connectServer. A non-null value ends the fetch loop.
     */
    private DownTimeResult mDownTimeData; // 记录停服维护的结果
    /**
     * Fetched the first time submitRoleInfo schedules the heartbeat. stopDetecting uses it only
     * while detecting is true, which means it has already been set.
     */
    private AlarmManager manager;//用于心跳包上报的闹钟
    /**
     * The same action is used when scheduling and when cancelling, so the two PendingIntents
     * match.
     */
    public static final String GAMBLE_DETECTION_ACTION = "gamble_detection";//后台上报发送广播的Action
    /**
     * submitRoleInfo multiplies this by 1000L, which gives a repeat interval of 60000 ms.
     */
    private static final int DETECTION_INTERVAL_SECS = 60;//暂设定心跳包上报间隔未60s

    /**
     * 获取渠道基本信息
     *
     * @param map 外部接口参数
     */
    private Map<String, String> addChannelInfo(Map<String, String> map) {
        // When the map is non-null it is changed in place and returned. A null map gives a new map
        // holding only the three channel keys.
        if (map == null)
            map = new HashMap<String, String>();
        // These are written after the caller's entries, so they replace any caller values stored
        // under the same names.
        map.put("channel", this.getChannelName());
        map.put("channel_id", String.valueOf(this.getChannelID()));
        map.put("platform_version", this.getChannelVersion());
        return map;
    }

    private void connectServer(final IInitListener iInitListener) {
        // With no network the listener fails at once on the calling thread, and no background work
        // starts.
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            final String ErrorInfo = "无法连接到网络!请打开任意网络连接方式后重启游戏!";
            ToastUtil.showToast(mActivity, ErrorInfo);
            iInitListener.onFail(ErrorInfo);
            return;
        }
        //在线程池的线程里面运行重连接口,初始化接口
        ThreadManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                //step1:开始重连机制，只要重连失败并且没有超过5次就会一直重连
                for (int i = 0; i < 5; i++) {
                    // Up to five maintenance fetches. The loop stops early only if the listener
                    // has stored mDownTimeData by the time get returns. onFail only logs, so the
                    // next try follows.
                    ConnectionUtil.get(mActivity,
                            "https://api.example/sdk/notice.json",
                            null,
                            DownTimeResult.class,
                            new IConnectionListener() {
                                @Override
                                public void onFail(String msg) {
                                    //连接失败失败，重新启动循环
                                    LogUtil.e("Gamble_Net", "SDK发起网络请求失败: " + msg);
                                }

                                @Override
                                public <T extends ResponseBean> void onSuccess(T t) {
                                    //连接成功,保存数据可以跳出
                                    LogUtil.e("Gamble_Net", t.toString());
                                    // The cast relies on DownTimeResult.class being the response
                                    // type requested above.
                                    mDownTimeData = (DownTimeResult) t;
                                }
                            });
                    if (mDownTimeData != null) break;
                    // Tries are numbered from 1, so the fifth failure logs 5.
                    LogUtil.e("Gamble_Common", "第 " + (i + 1) + " 次连接服务器失败!");
                }
                //判断重连是否成功
                if (mDownTimeData == null) {
                    //停服更新状态，连接失败，跳出弹框
                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After all five fetches fail, the message and the listener failure
                            // are sent from the UI thread, which the toast needs, and init stops
                            // here.
                            final String errorInfo = "服务器维护中!请稍后再重启游戏!";
                            ToastUtil.showToast(mActivity, errorInfo);
                            iInitListener.onFail(errorInfo);
                        }
                    });
                    return;
                }
                //step2:连接成功,查看是否停服更新
                if (!TextUtils.isEmpty(mDownTimeData.getContent())) {
                    // Non-empty content means maintenance. A tip dialog shows it and the method
                    // returns without calling iInitListener, so hasInit stays false and login will
                    // refuse.
                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new GambleDialog(mActivity)
                                    .BuildTips("公告",
                                            mDownTimeData.getContent(),
                                            "确认",
                                            true,
                                            null)
                                    .show();
                        }
                    });
                    return;
                }
                //step3:和统合服初始化,具备重连机制
                for (int i = 0; i < 5; i++) {
                    //设置初始化接口的数据map参数
                    Map<String, String> map = new HashMap<>();
                    // ct and ac select the server's init action. The same pair selects the login,
                    // order and role actions elsewhere.
                    map.put("ct", "init");
                    map.put("ac", "index");
                    //开始请求
                    ConnectionUtil.post(mActivity,
                            "https://api.example/",
                            addChannelInfo(map),
                            InitResult.class,
                            new IConnectionListener() {
                                @Override
                                public void onFail(String msg) {
                                    LogUtil.e("Gamble_Net", "SDK发起网络请求失败: " + msg);
                                }

                                @Override
                                public <T extends ResponseBean> void onSuccess(T t) {
                                    mInitResult = (InitResult) t;
                                }
                            });
                    //如果初始化成功，就跳出
                    if (mInitResult != null && mInitResult.getCode() == 0) break;
                    // Reached whenever a try does not leave a response with code 0. A non-zero
                    // code counts as a failure and is retried, up to five tries in all.
                    LogUtil.e("Gamble_Common", "第 " + (i + 1) + " 次初始化融合SDK失败!");
                }
                // 初始化完毕，开始分析有无更新、提交升级、红包模式
                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or a non-zero code after five tries ends with the same
                        // maintenance message as a failed fetch.
                        if (mInitResult != null && mInitResult.getCode() == 0) {
                            //有更新提醒升级
                            if (!TextUtils.isEmpty(mInitResult.getInit_game_update())) {
                                // A non-empty update URL leads to the update dialog instead of
                                // proxyInit. hasInit stays false and the init listener gets no
                                // callback. The file name joins the configured package id and the
                                // version, so for example game01 and 3 give game01-3.apk.
                                LogUtil.e("Gamble_Common", "download: " + mInitResult.toString());
                                //初始化检查升级
                                new UpdateAPKUtil(mActivity).showUpdateDialog(
                                        mInitResult.getInit_game_update(),
                                        ConfigReaderUtil.getSDKParam("Gamble_PackageID") + "-" + mInitResult.getInit_game_update_version() + ".apk",
                                        mInitResult.getInit_game_update_content(),
                                        mExitListener);
                            } else {
                                //普通SDK模式
                                hasInit = true;
                                //根据H5的默认链接是否存在,返回启动游戏需要的数据和代理层需要的数据
                                final JSONObject initSuccessParams = new JSONObject();
                                try {
                                    if (!TextUtils.isEmpty(mInitResult.getH5_url())) {
                                        initSuccessParams.put("gamble_H5_URL", mInitResult.getH5_url());
                                    }
                                } catch (Exception e) {
                                    // A failed put is logged, and init goes on with whatever
                                    // params were added.
                                    LogUtil.exception(e);
                                }
                                //判断是否是红包模式
                                if (!TextUtils.isEmpty(mInitResult.getIs_red_packet())) {
                                    // Only the exact string "1" turns on red-packet mode. Any
                                    // other non-empty value falls through to the default
                                    // proxyInit.
                                    if (mInitResult.getIs_red_packet().equals("1")) {
                                        isRedBagMode = true;
                                        //红包模式初始化渠道SDK
                                        proxyInit(mActivity, new IInitListener() {
                                            @Override
                                            public void onSuccess(String info) {
                                                LogUtil.e("Gamble_Common", "渠道初始化成功返回的信息: " + initSuccessParams.toString());
                                                // The channel's own info string is dropped; the game
                                                // receives the params built from the server response
                                                // instead. The default branch below does the same.
                                                iInitListener.onSuccess(initSuccessParams.toString());
                                            }

                                            @Override
                                            public void onFail(String errorInfo) {
                                                iInitListener.onFail(errorInfo);
                                            }
                                        });
                                        // This return stops the default-mode proxyInit below from
                                        // running a second time.
                                        return;
                                    }
                                }
                                //普通模式初始化渠道SDK（默认模式）
                                proxyInit(mActivity, new IInitListener() {
                                    @Override
                                    public void onSuccess(String info) {
                                        LogUtil.e("Gamble_Common", "渠道初始化成功返回的信息: " + initSuccessParams.toString());
                                        iInitListener.onSuccess(initSuccessParams.toString());
                                    }

                                    @Override
                                    public void onFail(String errorInfo) {
                                        iInitListener.onFail(errorInfo);
                                    }
                                });
                            }
                        } else {
                            final String errorInfo = "服务器维护中!请稍后再重启游戏!";
                            ToastUtil.showToast(mActivity, errorInfo);
                            iInitListener.onFail(errorInfo);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示公告弹框
     *
     */
    private void showNoticeDialog() {
        // Opened as an Activity using the values from the last successful login. After a logout
        // these are empty strings.
        Intent intent = new Intent(mActivity, GambleNoticeDialog.class);
        intent.putExtra("Title", notice_title);
        intent.putExtra("Content", notice_content);
        intent.putExtra("CodeUrl", notice_wx_ewm);
        intent.putExtra("WXUrl", notice_wx_url);
        intent.putExtra("GZHTitle", notice_gzh_title);
        intent.putExtra("GZHUrl", notice_gzh_url);
        mActivity.startActivity(intent);
    }

    /**
     * 停止心跳包上报
     *
     */
    private void stopDetecting() {
        // The guard means a logout before any role submit never touches manager, which is still
        // null at that point.
        if (detecting) {
            LogUtil.e("Gamble_Common", "detecting cancel");
            detecting = false;
            // Rebuilt with the same component, action and request code 1 as in submitRoleInfo.
            // PendingIntent matching ignores extras, so this finds the scheduled alarm without the
            // role data.
            Intent intent = new Intent(mActivity, DetectionReceiver.class);
            intent.setAction(GAMBLE_DETECTION_ACTION);
            PendingIntent sender = PendingIntent.getBroadcast(mActivity,
                    1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager.cancel(sender);
        }
    }

    /**
     * 设置退出游戏的事件监听
     *
     * @param iExitListener 外部接口参数
     */
    public void addExitListener(IExitListener iExitListener) {
        // Only one listener is kept; each call replaces the previous one.
        this.mExitListener = iExitListener;
    }

    /**
     * 设置登出游戏的事件监听
     *
     * @param iLogoutListener 外部接口参数
     */
    public void addLogoutListener(ILogoutListener iLogoutListener) {
        this.mLogoutListener = iLogoutListener;
    }

    /**
     * Without a login this only logs. Otherwise the subclass handles identification and reports no
     * result back to the caller.
     */
    public void doIdentify() {
        LogUtil.i("Gamble_Life", "identify");
        if (!this.hasLogin) {
            LogUtil.e("Gamble_Common", "请先完成登录再进行其它操作!");
            return;
        }
        this.proxyDoIdentify();
    }

    /**
     * 获取当前实名信息
     *
     * @param identificationListener 外部接口参数
     */
    public void doIdentify(IIdentificationListener identificationListener) {
        LogUtil.i("Gamble_Life", "identify");
        if (!this.hasLogin) {
            LogUtil.e("Gamble_Common", "请先完成登录再进行其它操作!");
            return;
        }
        // login uses this same overload when the channel has not reported identification.
        this.proxyDoIdentify(identificationListener);
    }

    /**
     * 退出游戏接口
     *
     * @param activity 操作界面Activity的实例
     *                 请在提供退出按钮的点击事件监听中调用此方法
     *                 请不要在全局监听返回按钮事件中调用此方法退出游戏
     */
    public void exit(final Activity activity) {
        LogUtil.i("Gamble_Life", "exit");
        //退出游戏如果当前没有初始化,正常退出
        if (!hasInit) {
            // Without hasInit the channel exit flow is never asked, and the built-in confirm
            // dialog is shown.
            new GambleDialog(activity).BuildConfirm("退出游戏", "不再多玩一会吗亲?", "退出", "取消", true, new GambleDialog.GambleDialogListener() {
                @Override
                public void ensure() {
                    LogUtil.i("Gamble_Life", "退出游戏");
                    // Only confirming calls onExit. Cancel only logs and leaves the game running.
                    mExitListener.onExit();
                }

                @Override
                public void cancel() {
                    LogUtil.i("Gamble_Life", "取消退出");
                }
            }).show();
            return;
        }

        //退出调用渠道函数,如果渠道没有定义退出版块,则按照正常模式退出游戏退出
        if (!this.proxyExit(activity, this.mExitListener)) {
            // Same built-in dialog as the uninitialized case, used when proxyExit returns false.
            new GambleDialog(activity).BuildConfirm("退出游戏", "不再多玩一会吗亲?", "退出", "取消", true, new GambleDialog.GambleDialogListener() {
                @Override
                public void ensure() {
                    LogUtil.i("Gamble_Life", "退出游戏");
                    mExitListener.onExit();
                }

                @Override
                public void cancel() {
                    LogUtil.i("Gamble_Life", "取消退出");
                }
            }).show();
        }
    }

    /**
     * 子类重写此方法,获取渠道平台下的额外的订单参数
     */
    protected abstract Map<String, String> getChannelOrderSpecialParam(GamePayParams gamePayParams);

    /**
     * 子类调用此方法,获取当前界面的上下文
     */
    protected Activity getCurrentActivity() {
        return this.mActivity;
    }

    /**
     * 子类调用此方法,获取本机或应用的IMEI
     */
    protected String getIMEI() {
        // Read through PhoneInfoUtil using the Activity stored by init.
        return PhoneInfoUtil.getInstance(mActivity).IMEI;
    }

    public ILogoutListener getLogoutListener() {
        // Subclasses hand this listener to the channel SDK. A logout started from the channel then
        // clears the same login and notice state as logout, forwards the result and cancels the
        // heartbeat. It does not call proxyLogout.
        return new ILogoutListener() {
            @Override
            public void onLogout(Boolean result) {
                //成功调用渠道登出
                hasLogin = false;
                hasIdentify = false;
                hasNotice = false;
                notice_title = "";
                notice_content = "";
                notice_wx_ewm = "";
                notice_wx_url = "";
                notice_gzh_title = "";
                notice_gzh_url = "";
                notice_level_list = null;
                //修改相关标志物,启动登出流程,停止心跳包上报
                mLogoutListener.onLogout(result);
                stopDetecting();
            }
        };
    }

    /**
     * 子类调用此方法,获取代理接口中的用户id
     */
    protected String getProxyUserID() {
        return this.userID;
    }

    /**
     * 初始化接口
     *
     * @param activity,initListener
     *           activity :操作界面Activity的实例
     *           initListener :初始化结果的监听器
     */
    public void init(Activity activity, final IInitListener initListener) {
        //初始化接口开始
        LogUtil.i("Gamble_Life", "init");
        // Must come before every other call, because connectServer and the later flows read
        // mActivity.
        this.mActivity = activity;
        //所有渠道的init接口都对接这个connectServer函数进行联机操作,完成后顺便渠道初始化
        this.connectServer(initListener);
    }

    /**
     * 子类调用此方法,获取当前游戏是否是红包模式
     */
    protected boolean isRedBagMode() {
        return this.isRedBagMode;
    }

    /**
     * 登录接口回调
     *
     * @param activity
     * @param loginListener 操作界面Activity的实例,登录结果的监听器
     */
    public void login(final Activity activity, ILoginListener loginListener) {
        //如果登录接口回调存在，将loginListener保存
        LogUtil.i("Gamble_Life", "login");
        this.iLoginListener = loginListener;
        //如果没有初始化或渠道SDK结果，初始化失败，提示用户检查网络或者重启游戏
        if (!hasInit || mInitResult == null) {
            // Covers init never called, still running, failed, or stopped at the maintenance or
            // update step.
            final String errorInfo = "初始化失败!请检查网络状况,稍后再重启游戏!";
            ToastUtil.showTip(activity, errorInfo);
            loginListener.onFail(errorInfo);
            return;
        }

        //如果顺利初始化完毕，触发渠道登录回调
        this.proxyLogin(activity, new ILoginListener() {
            @Override
            public void onSuccess(final String msg) {
                // The channel message is posted to the server as data. It is also parsed with
                // GSONUtil.convertToMap further down to read the real-name fields.
                LogUtil.e("Gamble_Common", "渠道登录验证成功: " + msg);
                //渠道登录完成后请求统合服登录接口
                Map<String, String> map = new HashMap<>();
                map.put("data", msg);
                map.put("ct", "user");
                map.put("ac", "login");

                // Second stage: the server checks the channel data and returns the user id and an
                // optional notice.
                ConnectionUtil.postBackground(activity, "https://api.example/",
                        addChannelInfo(map),
                        LoginResult.class,
                        new IConnectionListener() {
                            @Override
                            public void onFail(String message) {
                                LogUtil.e("Gamble_Net", "SDK发起网络请求失败: " + message);
                                loginListener.onFail("SDK发起网络请求失败: " + message);
                            }

                            @Override
                            public <T extends ResponseBean> void onSuccess(T t) {
                                LoginResult loginResult = (LoginResult) t;
                                //如果统合服请求成功，保存登录状态、用户id等数据，此处只基于部分渠道在此阶段就完成了实名状态的获取
                                if (loginResult.getCode() == 0) {
                                    // hasLogin is set before identification, so if identification
                                    // later fails, pay and role calls still see a login.
                                    hasLogin = true;
                                    userID = loginResult.getUser_id();
                                    if (loginResult.getInit_notice() != null) {
                                        hasNotice = true;
                                        notice_title = loginResult.getInit_notice().getTitle();
                                        notice_content = loginResult.getInit_notice().getContent();
                                        notice_wx_ewm = loginResult.getInit_notice().getWx_ewm();
                                        notice_wx_url = loginResult.getInit_notice().getWx_url();
                                        notice_gzh_title = loginResult.getInit_notice().getWx_content();
                                        notice_gzh_url = loginResult.getInit_notice().getWx_gzh();
                                        // The notice is shown right away at login. The level list
                                        // parsed below decides when it is shown again in
                                        // submitRoleInfo.
                                        showNoticeDialog();
                                        if (!TextUtils.isEmpty(loginResult.getInit_notice().getData())) {
                                            try {
                                                notice_level_list = new ArrayList<>();
                                                // data is expected to be a JSON array of objects
                                                // with an lv field. The cast expects each lv as a
                                                // Double, so lv 30 arrives as 30.0 and is stored as
                                                // 30.
                                                ArrayList<Map<String, Object>> levelList = GSONUtil.convertToModel(loginResult.getInit_notice().getData(), ArrayList.class);
                                                for (Map<String, Object> item : levelList) {
                                                    double level = (Double) item.get("lv");
                                                    notice_level_list.add((int) level);
                                                }
                                            } catch (Exception e) {
                                                // Any parse or cast error is logged and the login
                                                // goes on. The level list keeps whatever was added
                                                // before the error.
                                                LogUtil.e("Gamble_Common", "获取notice等级列表失败: " + e.toString());
                                            }
                                        }
                                    }
                                    //保存实名状态，如果为否，走实名认证流程
                                    LogUtil.e("Gamble_Common", "渠道是否已实名认证: " + hasIdentify);

                                    // The LoginResult is turned into JSON and back into a map, so
                                    // the subclass hook and the real-name fields can be added
                                    // before it is returned.
                                    Map<String, Object> paramsForReturn = GSONUtil.convertToMap(GSONUtil.convertToString(loginResult));
                                    setChannelLoginBonusParams(paramsForReturn);
                                    Map info_map = GSONUtil.convertToMap(msg);
                                    // Keys missing from the channel message become null entries.
                                    paramsForReturn.put("real_name", info_map.get("real_name"));
                                    paramsForReturn.put("real_idcard", info_map.get("real_idcard"));
                                    paramsForReturn.put("real_age", info_map.get("real_age"));

                                    // hasIdentify reflects only what the subclass set before this
                                    // point.
                                    if (hasIdentify) {
                                        loginListener.onSuccess(GSONUtil.convertToString(paramsForReturn));
                                    } else {
                                        // Both identification outcomes are posted to the UI thread
                                        // before reaching loginListener.
                                        proxyDoIdentify(new IIdentificationListener() {
                                            @Override
                                            public void onSuccess(String msg) {
                                                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loginListener.onSuccess(GSONUtil.convertToString(paramsForReturn));
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail(String errorInfo) {
                                                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The channel's error text is replaced with a fixed
                                                        // message.
                                                        loginListener.onFail("实名认证失败!");
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    //如果统合服请求失败,则用户登录无法进行
                                    loginListener.onFail("SDK登录验证失败: " + loginResult.getMsg());

                                    // Code 10011 also shows a tip whose confirm logs the channel
                                    // out. hasLogin was never set on this path, so there is no
                                    // local state to clear.
                                    if (loginResult.getCode() == 10011) {
                                        new GambleDialog(mActivity).BuildTips("登录失败", loginResult.getMsg(), "确定", false, new GambleDialog.GambleDialogListener() {
                                            @Override
                                            public void ensure() {
                                                proxyLogout(mActivity);
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }).show();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onFail(String errorInfo) {
                LogUtil.e("Gamble_Common", "渠道登录验证失败: " + errorInfo);
                // The channel's error text reaches the game unchanged, and the server is never
                // contacted.
                loginListener.onFail(errorInfo);
            }
        });
    }

    /**
     * 登出接口
     *
     * @param activity 操作界面Activity的实例
     *                 当登录成功之后在适当位置调用此方法登出,通常在游戏切换账号时调用
     */
    public void logout(Activity activity) {
        LogUtil.i("Gamble_Life", "logout");
        // Logging out without a login only logs, and proxyLogout is not called.
        if (!this.hasLogin) {
            LogUtil.e("Gamble_Common", "请先完成登录再进行其它操作!");
            return;
        }
        // Local state and the heartbeat are cleared before the channel is asked to log out. The
        // game sees the logged-out state whatever proxyLogout does.
        hasLogin = false;
        hasIdentify = false;
        hasNotice = false;
        notice_title = "";
        notice_content = "";
        notice_wx_ewm = "";
        notice_wx_url = "";
        notice_gzh_title = "";
        notice_gzh_url = "";
        notice_level_list = null;
        stopDetecting();
        this.proxyLogout(activity);
    }

    /**
     * 生命周期回调,转发给渠道处理
     *
     * @param requestCode, resultCode, data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From here on, the lifecycle methods log and forward to the matching proxy hook. The four
        // Application callbacks only log.
        LogUtil.i("Gamble_Life", "onActivityResult");
        this.proxyOnActivityResult(requestCode, resultCode, data);
    }

    public void onApplicationAttachBaseContext(Application application, Context context) {
        LogUtil.i("Gamble_Life", "onApplicationAttachBaseContext");
    }

    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        LogUtil.i("Gamble_Life", "onApplicationConfigurationChanged");
    }

    public void onApplicationCreate(Application app) {
        LogUtil.i("Gamble_Life", "onApplicationCreate");
    }

    public void onApplicationTerminate(Application app) {
        LogUtil.i("Gamble_Life", "onApplicationTerminate");
    }

    public void onBackPressed() {
        LogUtil.i("Gamble_Life", "onBackPressed");
        // When proxyOnBackPressed returns false, the back key opens the same exit flow as the
        // game's exit button, using the Activity stored by init.
        if (!this.proxyOnBackPressed()) {
            exit(mActivity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("Gamble_Life", "onConfigurationChanged");
        this.proxyOnConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        LogUtil.i("Gamble_Life", "onDestroy");
        this.proxyOnDestroy();
    }

    public void onNewIntent(Intent intent) {
        LogUtil.i("Gamble_Life", "onNewIntent");
        this.proxyOnNewIntent(intent);
    }

    public void onPause() {
        LogUtil.i("Gamble_Life", "onPause");
        this.proxyOnPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("Gamble_Life", "onRequestPermissionsResult");
        this.proxyOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        LogUtil.i("Gamble_Life", "onRestart");
        this.proxyOnRestart();
    }

    public void onResume() {
        LogUtil.i("Gamble_Life", "onResume");
        this.proxyOnResume();
    }

    public void onStart() {
        LogUtil.i("Gamble_Life", "onStart");
        this.proxyOnStart();
    }

    public void onStop() {
        LogUtil.i("Gamble_Life", "onStop");
        this.proxyOnStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("Gamble_Life", "onWindowFocusChanged");
        this.proxyOnWindowFocusChanged(hasFocus);
    }

    //上报支付结果
    protected abstract void orderResultSuccess(GamePayParams payParams);

    /**
     * 支付接口回调
     *
     * @param activity
     * @param payParams
     * @param iPayListener 操作界面Activity的实例,付款参数,付款结果的监听器
     */
    public void pay(final Activity activity, final GamePayParams payParams, final IPayListener iPayListener) {
        LogUtil.i("Gamble_Life", "pay");
        // Without a login the call returns silently, and iPayListener gets no callback.
        if (!this.hasLogin) {
            LogUtil.e("Gamble_Common", "请先完成登录再进行其它操作!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // ext holds the subclass's extra order fields, serialized as one JSON string.
        map.put("ext", GSONUtil.convertToString(this.getChannelOrderSpecialParam(payParams)));
        map.put("user_id", this.userID);
        map.put("server_id", String.valueOf(payParams.getServerId()));
        map.put("server_name", payParams.getServerName());
        map.put("role_id", payParams.getRoleId());
        map.put("role_name", payParams.getRoleName());
        map.put("role_level", String.valueOf(payParams.getRoleLevel()));
        map.put("amount", String.valueOf(payParams.getTotalPrice()));
        map.put("notify_url", payParams.getCallBackUrl());
        map.put("callback_info", payParams.getExtension());
        map.put("productId", payParams.getProductId());
        map.put("productName", payParams.getProductName());
        map.put("productDesc", payParams.getProductDesc());
        // The product id is sent twice, under productId and under cp_product_id.
        map.put("cp_product_id", payParams.getProductId());
        map.put("age", "0");
        map.put("ct", "pay");
        map.put("ac", "make_order");

        ConnectionUtil.postBackground(activity,
                "https://api.example/",
                addChannelInfo(map),
                OrderCreateResult.class,
                new IConnectionListener() {
                    @Override
                    public void onFail(String msg) {
                        LogUtil.e("Gamble_Net", "SDK发起网络请求失败: " + msg);
                        iPayListener.onFail("SDK发起网络请求失败: " + msg);
                    }

                    @Override
                    public <T extends ResponseBean> void onSuccess(T t) {
                        OrderCreateResult orderCreateResult = (OrderCreateResult) t;
                        // Code 0 means the order was created. The result is stored on payParams,
                        // which then goes to the H5 page or to proxyPay.
                        if (orderCreateResult.getCode() == 0) {
                            payParams.setOrderCreateResult(orderCreateResult);
                            if (orderCreateResult.isCut_pay()) {
                                LogUtil.e("Gamble_Common", "订单方式: H5");
                                // The H5 flow receives its callback through a static field of
                                // TradeActivity. The field must be set before the Activity starts,
                                // and a later pay replaces it.
                                TradeActivity.iPayListener = new IPayListener() {
                                    @Override
                                    public void onSuccess(String info) {
                                        iPayListener.onSuccess(info);
                                        LogUtil.e("Gamble_Common", info);
                                        GamePayParams mGamePayParams = GSONUtil.convertToModel(info, GamePayParams.class);
                                        // The result string is parsed back into GamePayParams.
                                        // orderResultSuccess runs only when its report flag is
                                        // set.
                                        if (mGamePayParams.isreport()) {
                                            orderResultSuccess(GSONUtil.convertToModel(info, GamePayParams.class));
                                        }
                                    }

                                    @Override
                                    public void onFail(String errorInfo) {
                                        iPayListener.onFail(errorInfo);
                                    }
                                };

                                Intent intent = new Intent(activity, TradeActivity.class);
                                intent.putExtra("UserID", userID);
                                intent.putExtra("ChannelName", getChannelName());
                                intent.putExtra("ChannelID", String.valueOf(getChannelID()));
                                intent.putExtra("ChannelVersion", getChannelVersion());
                                intent.putExtra("GamePayParams", payParams);
                                activity.startActivity(intent);
                            } else {
                                LogUtil.e("Gamble_Common", "订单方式: 渠道");
                                // Otherwise the channel SDK handles the payment and reports to
                                // iPayListener.
                                proxyPay(activity, payParams, iPayListener);
                            }
                        } else {
                            LogUtil.e("Gamble_Common", "生成订单信息失败: " + t.getMsg());
                            iPayListener.onFail("SDK生成订单信息失败:" + t.getMsg());
                        }
                    }
                });
    }

    /**
     * Variant with no result callback, used by doIdentify().
     */
    protected abstract void proxyDoIdentify();

    protected abstract void proxyDoIdentify(IIdentificationListener identificationListener);

    /**
     * A false return makes exit fall back to the built-in confirm dialog.
     */
    protected abstract boolean proxyExit(Activity activity, IExitListener iExitListener);

    /**
     * Called on the UI thread after the server init. Its onSuccess info is ignored in favour of
     * the server params.
     */
    protected abstract void proxyInit(Activity activity, IInitListener iInitListener);

    /**
     * On success, the message is posted to the server login and parsed for real_name, real_idcard
     * and real_age.
     */
    protected abstract void proxyLogin(Activity activity, ILoginListener iLoginListener);

    protected abstract void proxyLogout(Activity activity);

    protected abstract void proxyOnActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * A false return makes the back key open the exit flow.
     */
    protected abstract boolean proxyOnBackPressed();

    protected abstract void proxyOnConfigurationChanged(Configuration newConfig);

    protected abstract void proxyOnDestroy();

    protected abstract void proxyOnNewIntent(Intent intent);

    protected abstract void proxyOnPause();

    protected abstract void proxyOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    protected abstract void proxyOnRestart();

    protected abstract void proxyOnResume();

    protected abstract void proxyOnStart();

    protected abstract void proxyOnStop();

    protected abstract void proxyOnWindowFocusChanged(boolean hasFocus);

    /**
     * Used only when the order's cut_pay flag is false.
     */
    protected abstract void proxyPay(Activity activity, GamePayParams payParams, IPayListener iPayListener);

    /**
     * Called after a successful server report for the create, enter and level-up types, and called
     * directly for every other type.
     */
    protected abstract void proxySubmitRoleInfo(Activity activity, GameRoleInfo roleInfo);

    /**
     * Called with the login result map before real_name, real_idcard and real_age are added, so
     * any entries stored here under those keys are replaced.
     */
    protected void setChannelLoginBonusParams(Map<String, Object> paramsForReturn) {
    }

    /**
     * Setting true before the server login answers lets login report success without running
     * proxyDoIdentify.
     */
    protected void setHasIdentify(boolean identify) {
        this.hasIdentify = identify;
    }

    /**
     * SDK提供的其他接口,主要是角色心跳包上报
     *
     * @param activity, gameRoleInfo , submitRoleInfoListener
     *                  activity : 操作界面Activity的实例
     *                  gameRoleInfo : 固定模板参数类
     *                  submitRoleInfoListener : 角色信息提交结果的监听器
     */

    public void submitRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, final ISubmitRoleInfoListener submitRoleInfoListener) {
        LogUtil.i("Gamble_Life", "submitRoleInfo");
        if (!this.hasLogin) {
            LogUtil.e("Gamble_Common", "请先完成登录再进行其它操作!");
            return;
        }

        //提交角色信息,如果没有开始心跳包上报（至少已经开始一次）,就新建一个心跳包上报
        if (!this.detecting) {
            // The AlarmManager is fetched once and kept for stopDetecting.
            if (this.manager == null)
                this.manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

            LogUtil.e("Gamble_Common", "detecting");
            this.detecting = true;

            // The heartbeat extras come from the call that schedules the alarm. While detecting
            // stays true this block is skipped, so later submits do not update them.
            Intent intent = new Intent(activity, DetectionReceiver.class);
            intent.putExtra("role_id", gameRoleInfo.getRoleId());
            intent.putExtra("role_name", gameRoleInfo.getRoleName());
            intent.putExtra("role_level", String.valueOf(gameRoleInfo.getRoleLevel()));
            intent.putExtra("server_id", gameRoleInfo.getServerId());
            intent.putExtra("server_name", gameRoleInfo.getServerName());
            intent.putExtra("vip_level", String.valueOf(gameRoleInfo.getVip()));
            intent.putExtra("balance", String.valueOf(gameRoleInfo.getBalance()));
            intent.putExtra("guild_name", gameRoleInfo.getPartyName());
            intent.putExtra("guild_id", String.valueOf(gameRoleInfo.getPartyId()));
            intent.putExtra("fighting", "0");
            // The timestamp records when the alarm was scheduled and stays the same for every
            // repeat.
            intent.putExtra("time_stamp", String.valueOf(System.currentTimeMillis()));
            intent.putExtra("user_id", this.userID);
            intent.putExtra("channelName", getChannelName());
            intent.putExtra("channelId", String.valueOf(getChannelID()));
            intent.putExtra("channelVersion", getChannelVersion());

            intent.setAction(GAMBLE_DETECTION_ACTION);
            // Request code 1 with FLAG_UPDATE_CURRENT updates the extras of any matching
            // PendingIntent, and FLAG_IMMUTABLE is required when targeting Android 12 or later.
            PendingIntent sender = PendingIntent.getBroadcast(activity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // RTC_WAKEUP fires the first broadcast immediately, then about every 60000 ms, waking
            // the device if it is asleep.
            this.manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), DETECTION_INTERVAL_SECS * 1000L, sender);
        }

        //提交角色信息,根据不同的SubmitType做不同的处理,其实只有2/3/4能引起角色信息上报
        switch (gameRoleInfo.getSubmitType()) {
            // Only these three types are reported to the server first. Each picks its ac value
            // below, and proxySubmitRoleInfo waits for a code 0 answer.
            case GameRoleInfo.TYPE_CREATE_ROLE:
            case GameRoleInfo.TYPE_ENTER_GAME:
            case GameRoleInfo.TYPE_LEVEL_UP:
                Map<String, String> map = new HashMap<>();

                if (gameRoleInfo.getSubmitType() == GameRoleInfo.TYPE_CREATE_ROLE) {
                    map.put("ct", "role");
                    map.put("ac", "add");
                } else if (gameRoleInfo.getSubmitType() == GameRoleInfo.TYPE_ENTER_GAME) {
                    map.put("ct", "role");
                    map.put("ac", "login");
                } else if (gameRoleInfo.getSubmitType() == GameRoleInfo.TYPE_LEVEL_UP) {
                    map.put("ct", "role");
                    map.put("ac", "level");
                    //按需展示公告
                    if (notice_level_list != null) {
                        // contains autoboxes the int level, so level 30 matches a stored 30.
                        if (notice_level_list.contains(gameRoleInfo.getRoleLevel())) {
                            showNoticeDialog();
                        }
                    }
                }
                map.put("user_id", this.userID);
                map.put("role_id", gameRoleInfo.getRoleId());
                map.put("role_name", gameRoleInfo.getRoleName());
                map.put("role_level", String.valueOf(gameRoleInfo.getRoleLevel()));
                map.put("server_id", gameRoleInfo.getServerId());
                map.put("server_name", gameRoleInfo.getServerName());
                map.put("vip_level", String.valueOf(gameRoleInfo.getVip()));
                map.put("balance", String.valueOf(gameRoleInfo.getBalance()));
                map.put("guild_name", gameRoleInfo.getPartyName());
                map.put("guild_id", String.valueOf(gameRoleInfo.getPartyId()));
                map.put("fighting", "无");
                //单次发起角色提交日志
                ConnectionUtil.postBackground(activity, "https://api.example/", addChannelInfo(map), ResponseBean.class, new IConnectionListener() {
                    @Override
                    public void onFail(String msg) {
                        LogUtil.e("Gamble_Net", "SDK发起网络请求失败: " + msg);
                        submitRoleInfoListener.onFail("SDK发起网络请求失败: " + msg);
                    }

                    @Override
                    public <T extends ResponseBean> void onSuccess(T t) {
                        if (t.getCode() == 0) {
                            submitRoleInfoListener.onSuccess();
                            //核心内容,提交到渠道上执行系列操作,包括上报等
                            LogUtil.i("Gamble_Life", "Submit role info to proxy");
                            // Runs only after a code 0 answer. A failure reports to the listener
                            // and never reaches the channel.
                            proxySubmitRoleInfo(activity, gameRoleInfo);
                        } else {
                            submitRoleInfoListener.onFail("提交角色信息失败: " + t.getMsg());
                        }
                    }
                });
                // This return keeps the reported types from also reaching the direct
                // proxySubmitRoleInfo call below.
                return;
        }

        // Any other submit type skips the server and goes straight to the channel, and
        // submitRoleInfoListener gets no callback.
        LogUtil.i("Gamble_Life", "Submit role info to proxy");
        this.proxySubmitRoleInfo(activity, gameRoleInfo);
    }
}
