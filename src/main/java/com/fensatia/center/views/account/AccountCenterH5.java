/*
 * Hosts the account-center web page in a WebView and connects it to the native SDK in both
 * directions. onCreate gathers session, device and role values into a map, encrypts it with
 * CipherUtils.buildRequestMap, and loads the page with the encrypted fields in its query string.
 * The page then calls back through the GambleJSInterface bridge to update the shared static login
 * fields in GambleCenterLogic, show toasts or dialogs, copy text, download, open links, start a
 * VIP-card order, log out or start WeChat binding. Meanwhile the WebViewClient hands app-scheme
 * links to external apps, saving the screen orientation before one such launch and restoring it in
 * onActivityResult. Most closing bridge calls run checkRedBagMode and then finish the activity.
 */
package com.fensatia.center.views.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fensatia.center.GambleCenter;
import com.fensatia.center.beans.GamePayParamsCenter;
import com.fensatia.center.beans.HotGameDetailBean;
import com.fensatia.center.beans.OrderCreateResultCenter;
import com.fensatia.center.beans.RedBagModeResult;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.config.FloatBallManager;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.utils.CipherUtils;
import com.fensatia.center.utils.DownLoadUtil;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.center.utils.ConfigReader;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.CryptoUtils;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.ThreadManager;
import com.fensatia.center.utils.ToastUtils;
import com.fensatia.center.views.login.LoginDialog;
import com.fensatia.center.views.other.GambleDialog;
import com.fensatia.center.views.other.TradeActivity;
import com.fensatia.center.views.other.TradeVipCardActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Full-screen account page: the WebView stays hidden behind a loading animation until the first
 * onPageFinished, and the bridge is the page's only way to change native state.
 */
public class AccountCenterH5 extends Activity {

    /**
     * Assigned in onCreate before initWebViewSetting, which dereferences it throughout.
     */
    private WebView webView;
    /**
     * Always the activity itself. It is kept as a field so the anonymous clients and the bridge
     * can reach it without AccountCenterH5.this.
     */
    private Activity mActivity;
    /**
     * Request code for the external app launched from shouldOverrideUrlLoading. onActivityResult
     * restores the orientation only for results carrying this code.
     */
    public static int JUMP_CODE = 20003;
    /**
     * Holds the requested orientation from just before the activity is forced to portrait, so that
     * onActivityResult can put it back.
     */
    private int orientation;
    /**
     * Loading overlay. onCreate shows it, and onPageFinished hides it and reveals the WebView.
     */
    private LinearLayout ll_loading;
    /**
     * May be null if the image has no drawable, so every use checks for null first.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Needs mActivity and webView to be set already, because it reads the files directory and
     * creates the bridge with mActivity. onCreate calls it before loading any URL, so every
     * setting applies to the first page.
     */
    private void initWebViewSetting() {
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes the page load from the network, while the app cache below is still
        // given a directory and a size limit.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(mActivity.getFilesDir().getAbsolutePath() + "/static");
        // 50 * 1024 * 1024 = 52,428,800 bytes for the app cache under filesDir/static.
        webView.getSettings().setAppCacheMaxSize(50 * 1024 * 1024);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // 隐藏原生缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        webView.setHorizontalScrollBarEnabled(false); // 水平不显示
        webView.setFocusable(true);
        // The page reaches these methods as window.GambleCommonAndroidBridge.<method>(...).
        // shouldOverrideUrlLoading re-adds or removes this same name on each navigation depending
        // on the host.
        webView.addJavascriptInterface(new GambleJSInterface(mActivity), "GambleCommonAndroidBridge");
        webView.setWebViewClient(new WebViewClient(){

            // Can run for every page that finishes, not only the first. The visibility and
            // isRunning checks make the later calls no-ops once the page is shown.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView.getVisibility() != View.VISIBLE)
                    webView.setVisibility(View.VISIBLE);
                if (ll_loading.getVisibility() != View.GONE)
                    ll_loading.setVisibility(View.GONE);
                if (animationDrawable != null) {
                    if (animationDrawable.isRunning())
                        animationDrawable.stop();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // On API 21 and above, this disallows mixed content and cancels the load. The handler
            // is never told to proceed, so the page with the certificate error does not load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    handler.cancel();
                }
            }

            // The framework's default for this overload forwards the request URL to the String
            // overload below, so both overloads route through the same scheme checks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug("GambleCenter_Common", "准备加载网页: " + url);
                if (url.startsWith("weixin://") && !url.startsWith("weixin://wap/pay?")) {
                    // 优先打开app的微信客户端
                    Intent launch = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    // If com.tencent.mm is not installed, the launch intent is null and nothing
                    // opens, but true is still returned so the custom scheme is not loaded in the
                    // page.
                    if (launch != null) startActivity(launch);
                    return true;
                } else if (url.startsWith("mqq://")) {
                    // 优先打开app的QQ客户端
                    Intent launch = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    // Same handling as above for the app installed under com.tencent.mobileqq:
                    // launch it if present, and swallow the link either way.
                    if (launch != null) startActivity(launch);
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        LogUtils.debug("GambleCenter_Common", "准备调起微信..");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        // ActivityNotFoundException messages contain "No Activity found". That
                        // case shows a missing-or-outdated-app toast and returns early, before the
                        // log call. Any other failure shows a generic payment error toast and is
                        // logged. Both cases close the page.
                        if (e.getMessage().contains("No Activity found")) {
                            Toast.makeText(mActivity, "微信未安装或者版本太低", Toast.LENGTH_SHORT).show();
                            finish();
                            return true;
                        } else {
                            Toast.makeText(mActivity, "支付异常", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        LogUtils.logException(e);
                    }
                    return true;
                } else if (parseScheme(url)) {
                    LogUtils.debug("GambleCenter_Common", "准备调起支付宝..");
                    try {
                        // 调起支付宝
                        orientation = mActivity.getRequestedOrientation();
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // startActivityForResult, unlike startActivity, is what makes
                        // onActivityResult fire with JUMP_CODE.
                        AccountCenterH5.this.startActivityForResult(intent, JUMP_CODE);
                        return true;
                    } catch (Exception e) {
                        // On launch failure this toast appears only when no handling activity
                        // exists. Every failure is logged and the link is still consumed.
                        if (e.getMessage().contains("No Activity found")) {
                            Toast.makeText(mActivity, "支付宝未安装或者版本太低", Toast.LENGTH_SHORT).show();
                        }
                        LogUtils.logException(e);
                        return true;
                    }
                }
                // 只有账号中心自己的页面可以调用桥接方法
                if ("aiweb.sdkhost.example".equals(Uri.parse(url).getHost())) {
                    webView.addJavascriptInterface(new GambleJSInterface(mActivity), "GambleCommonAndroidBridge");
                } else {
                    webView.removeJavascriptInterface("GambleCommonAndroidBridge");
                }
                return false;
            }
        });
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Field initializers run when the object is constructed, so this client is non-null by the
     * time initWebViewSetting installs it.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Forwards page console output to the error log with the line number and source, then
            // keeps the default return value.
            LogUtils.error("GambleCenter_Common", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        // This and the remaining overrides only defer to the default WebChromeClient behaviour.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    /**
     * Asks the server whether red-packet mode is on, using fixed ct and ac values and the
     * configured game ID. The request is asynchronous, so callers that finish() right after it
     * still get the callback later. The callback does anything only when the config flag
     * Gamble_RedBagMode parses as true. A result of "0" switches to full mode, "1" switches to
     * red-packet mode, and any other value or a non-zero code changes nothing.
     */
    public void checkRedBagMode() {
        // 网络请求 - 查询红包模式状态
        Map<String, String> params = new HashMap<>();
        params.put("ct", "red_packet");
        params.put("ac", "is_state");
        params.put("game_id_proxy", ConfigReader.getConfig("Gamble_GameID"));
        NetRequestUtils.postDataAsync(mActivity, "https://mapi.sdkhost.example/", params, RedBagModeResult.class, new IConnectionListenerCenter() {
            @Override
            public <T extends ResponseBeanCenter> void onSuccess(T responseBeanCenter) {
                RedBagModeResult res = (RedBagModeResult) responseBeanCenter;
                if (res.getCode() == 0) {
                    // For example, with config "true" and is_red_packet "0", red-packet mode is
                    // set to false, the float ball gets its plain image, and the full ball is
                    // shown.
                    if (res.getIs_red_packet().equals("0")) {
                        // 直接展示完全模式
                        if (Boolean.parseBoolean(ConfigReader.getConfig("Gamble_RedBagMode"))) {
                            GambleCenter.getInstance().setRedBagMode(false);
                            FloatBallManager.getInstance().setRedBagImage(false);
                            FloatBallManager.getInstance().displayFull(mActivity);
                        }
                    } else if (res.getIs_red_packet().equals("1")) {
                        // 直接展示红包模式
                        if (Boolean.parseBoolean(ConfigReader.getConfig("Gamble_RedBagMode"))) {
                            // Inside this guard the flag has already parsed as true, so both
                            // setters receive true here.
                            GambleCenter.getInstance().setRedBagMode(Boolean.parseBoolean(ConfigReader.getConfig("Gamble_RedBagMode")));
                            FloatBallManager.getInstance().setRedBagImage(Boolean.parseBoolean(ConfigReader.getConfig("Gamble_RedBagMode")));
                            FloatBallManager.getInstance().displayFull(mActivity);
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + error);
                ToastUtils.showShort(mActivity, "发起网络请求失败: " + error);
            }
        });
    }

    /**
     * A result with any other request code leaves the orientation as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果requestCode跟预设的一样, 返回当前页面原来的orientation
        if (requestCode == JUMP_CODE) {
            mActivity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Order matters here: mActivity is set first, then the views are found, then
     * initWebViewSetting runs, and only after that are the parameters built and the URL loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // 悬浮框webview样式
        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_account_page"));
        webView = findViewById(ResourceHelper.getInstance().getIdResId("gamble_float_webView"));
        // 加载图片
        ll_loading = findViewById(ResourceHelper.getInstance().getIdResId("gamble_ll_loading"));
        // The loading image's drawable must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException and onCreate fails.
        animationDrawable = (AnimationDrawable) ((ImageView) findViewById(ResourceHelper.getInstance().getIdResId("gamble_loading_img")))
                .getDrawable();
        initWebViewSetting();
        // 设置公共参数
        Map<String, String> params = new HashMap();
        NetRequestUtils.addCommonParams(mActivity, params);
        params.put("device", GambleCenterLogic.deviceID);
        params.put("imei", GambleCenterLogic.deviceID);
        params.put("appKey", ConfigReader.getConfig("Gamble_AppKey"));
        String commonParams = GSONUtil.convertToString(params);
        // 设置Param
        Map<String, String> webParams = new HashMap<>();
        webParams.put("CommonParams", commonParams);
        // Each key is filled from the GambleCenterLogic field shown, exactly as written. The page
        // reads the values by these key names.
        webParams.put("UserName", GambleCenterLogic.sessionToken);
        webParams.put("UserID", GambleCenterLogic.userID);
        webParams.put("UserPassword", GambleCenterLogic.sessionId);
        webParams.put("UserPhone", GambleCenterLogic.phoneNumber);
        webParams.put("UserIdentify", String.valueOf(GambleCenterLogic.authType));
        webParams.put("RedBagMode", String.valueOf(GambleCenterLogic.isRedBagMode));
        webParams.put("IsVip", String.valueOf(GambleCenterLogic.roleSubmitted));
        webParams.put("VipDeadline", GambleCenterLogic.roleId);
        // The role keys are added only when role info exists. Without role info, HasSubmitRoleInfo
        // is absent rather than "false".
        if (GambleCenterLogic.getRoleInfo() != null) {
            webParams.put("HasSubmitRoleInfo", "true");
            webParams.put("RoleName", GambleCenterLogic.getRoleInfo().getRoleName());
            webParams.put("RoleID", GambleCenterLogic.getRoleInfo().getRoleId());
            webParams.put("RoleLevel", String.valueOf(GambleCenterLogic.getRoleInfo().getRoleLevel()));
            webParams.put("ServerName", GambleCenterLogic.getRoleInfo().getServerName());
            webParams.put("ServerID", GambleCenterLogic.getRoleInfo().getServerID());
        }
        // 跳转红包页
        if (getIntent().getBooleanExtra("IsRedBagMode", false) && getIntent().getBooleanExtra("ToRedBagPage", false)) {
            webParams.put("ToRedBagPage", "true");
        } else {
            webParams.put("ToRedBagPage", "false");
        }
        // 网页参数加密
        String webParamsStr = GSONUtil.convertToString(webParams);
        Map<String, String> encryptParam = CipherUtils.buildRequestMap(webParamsStr);
        String accountLink = "https://aiweb.sdkhost.example/?platform=android&data=" + encryptParam.get("data") + "&protocol_id=" + encryptParam.get("protocol_id")
                + "&r=" + System.currentTimeMillis();
        LogUtils.error("GambleCenter_Common", "即将打开URL: " + accountLink);
        // Shows the loading overlay and starts the animation before loading. onPageFinished
        // reverses both.
        ll_loading.setVisibility(View.VISIBLE);
        if (animationDrawable != null) {
            if (!animationDrawable.isRunning())
                animationDrawable.start();
        }
        webView.loadUrl(accountLink);
    }

    /**
     * Bridge object exposed to page JavaScript. The constructor argument is ignored, and all
     * members use the outer activity's mActivity. WebView calls these methods on a background
     * thread, so the methods that touch views post their work through ThreadManager.runOnUiThread.
     */
    public class GambleJSInterface {

        public GambleJSInterface(Activity mActivity) {
        }

        /**
         * Starts the asynchronous red-packet check, then closes the page. The check's callback
         * arrives after finish() has been called.
         */
        @JavascriptInterface
        public void closeFloatBall() {
            checkRedBagMode();
            finish();
        }

        /**
         * Expects JSON with "phone", "password" and "identify". The values are read in that order,
         * so a missing key stops the rest: if "password" is absent, the phone number is already
         * updated but authType is not. The account is recorded again only when the password value
         * differs from the current sessionId, which keeps the login dialog's cache in step.
         */
        @JavascriptInterface
        public void updateUserInfo(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                GambleCenterLogic.phoneNumber = jsonObject.getString("phone");
                if (!GambleCenterLogic.sessionId.equals(jsonObject.getString("password"))) {
                    GambleCenterLogic.sessionId = jsonObject.getString("password");
                    // 缓存账号
                    LoginDialog.recordAccount(mActivity, GambleCenterLogic.sessionToken, GambleCenterLogic.sessionId);
                }
                GambleCenterLogic.authType = jsonObject.getInt("identify");
            } catch (Exception e) {
                LogUtils.error("GambleCenter_Common", e.toString());
            }
        }

        /**
         * Expects JSON {"msg": ...}. Malformed input is logged and no toast appears.
         */
        @JavascriptInterface
        public void toastTips(final String msg) {
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        ToastUtils.showShort(mActivity, jsonObject.getString("msg"));
                    } catch (Exception e) {
                        LogUtils.error("GambleCenter_Common", e.toString());
                    }
                }
            });
        }

        /**
         * Parses a HotGameDetailBean from the JSON string and starts a download of its game URL.
         * The third argument is built as id + "-" + name, so id 7 and name Foo give "7-Foo". The
         * last argument is a confirmation prompt built from the name.
         */
        @JavascriptInterface
        public void downloadAPK(final String code) {
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HotGameDetailBean gameBean = GSONUtil.convertToModel(code, HotGameDetailBean.class);
                        DownLoadUtil downLoadUtil = new DownLoadUtil(mActivity);
                        downLoadUtil.startDownload(gameBean.getGameurl(), gameBean.getId(), gameBean.getId() + "-" + gameBean.getGamename(), "是否下载: "
                                + gameBean.getGamename() + " ?");
                    } catch (Exception e) {
                        LogUtils.error("GambleCenter_Common", e.toString());
                    }
                }
            });
        }

        /**
         * Expects JSON with "label" and "msg". The label is used both as the clip description and
         * inside the success toast.
         */
        @JavascriptInterface
        public void copyStr(final String code) {
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(code);
                        ClipboardManager systemService = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                        systemService.setPrimaryClip(ClipData.newPlainText(jsonObject.getString("label"), jsonObject.getString("msg")));
                        ToastUtils.showShort(mActivity, "复制" + jsonObject.getString("label") + "成功!");
                    } catch (Exception e) {
                        LogUtils.error("GambleCenter_Common", e.toString());
                    }
                }
            });
        }

        /**
         * Finishes this page before parsing anything. The trade activity is started from
         * GambleCenterLogic.getActivity(), so it does not depend on this activity staying alive.
         * If the JSON lacks PayUrl, the page is already closed and nothing is launched.
         */
        @JavascriptInterface
        public void doBuy(String msg) {
            try {
                finish();
                JSONObject jsonObject = new JSONObject(msg);
                Intent intent = new Intent(GambleCenterLogic.getActivity(), TradeActivity.class);
                intent.putExtra("PayUrl", jsonObject.getString("PayUrl"));
                GambleCenterLogic.getActivity().startActivity(intent);
            } catch (Exception e) {
                LogUtils.error("GambleCenter_Common", e.toString());
            }
        }

        /**
         * Shows a waiting dialog on GambleCenterLogic.getActivity(), uses the current milliseconds
         * as the client order ID, and posts a VIP-card order. It does not wait for the reply:
         * checkRedBagMode and finish() run right after posting. The dialog belongs to the other
         * activity, so it remains until the callback dismisses it.
         */
        @JavascriptInterface
        public void buyVipNew(final String msg) {
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final GambleDialog waitingDialog = new GambleDialog(GambleCenterLogic.getActivity()).BuildWaiting("正在生成订单...");
                        waitingDialog.show();
                        // 支付 - 模拟生成真实订单
                        final String cpOrderID = String.valueOf(System.currentTimeMillis());
                        JSONObject jsonObject = new JSONObject(msg);
                        // getInt yields a whole number, and it is multiplied by 100 below. For
                        // example, money 30 sends amount "3000" and the same total price.
                        final int vipPrice = jsonObject.getInt("money");
                        String url = "https://mi.sdkhost.example/";
                        Map<String, String> params = new HashMap<>();
                        params.put("ext", "额外参数");
                        params.put("game_id", ConfigReader.getConfig("Gamble_GameID"));
                        params.put("imei", GambleCenterLogic.deviceID);
                        params.put("user_id", GambleCenterLogic.userID);
                        params.put("server_id", "999");
                        params.put("server_name", "晨光宝卡");//实际上是产品名字
                        params.put("role_id", "999");
                        params.put("role_name", "晨光宝卡");//实际上是产品名字
                        params.put("role_level", "999");
                        params.put("amount", String.valueOf(vipPrice * 100));
                        params.put("notify_url", "https://tg.sdkhost.example/vipcard_notify_new.php");
                        params.put("callback_info", "回传信息");
                        params.put("productId", "1");
                        params.put("productName", "晨光宝卡");
                        params.put("productDesc", "晨光宝卡");
                        params.put("cp_product_id", "1");
                        params.put("channel", "mot");
                        params.put("channel_id", "0");
                        params.put("platform_version", "1.0");
                        params.put("isVipCard", "1");
                        params.put("age", "0");
                        params.put("ct", "pay");
                        params.put("ac", "make_order");
                        NetRequestUtils.postDataAsync(mActivity, url, params, OrderCreateResultCenter.class, new IConnectionListenerCenter() {
                            @Override
                            public <T extends ResponseBeanCenter> void onSuccess(T responseBeanCenter) {
                                waitingDialog.dismiss();
                                final OrderCreateResultCenter orderResult = (OrderCreateResultCenter) responseBeanCenter;
                                // Only code 0 builds the payment parameters. Any other code is
                                // only logged, and the user sees nothing beyond the dismissed
                                // dialog.
                                if (orderResult.getCode() == 0) {
                                    GamePayParamsCenter emulatePayParams = new GamePayParamsCenter();
                                    emulatePayParams.setServerId(999);
                                    emulatePayParams.setServerName("晨光宝卡");
                                    emulatePayParams.setRoleId("999");
                                    emulatePayParams.setRoleName("晨光宝卡");
                                    emulatePayParams.setTotalPrice(vipPrice * 100);
                                    emulatePayParams.setDeviceID(GambleCenterLogic.deviceID);
                                    emulatePayParams.setProductId("1");
                                    emulatePayParams.setProductName("晨光年卡");
                                    emulatePayParams.setProductDesc("晨光年卡");
                                    emulatePayParams.setGameOrderID(cpOrderID);
                                    emulatePayParams.setOrderCreateResult(orderResult);
                                    // 服务器返回一个判断值, 告知进入哪一个指定页签
                                    if (orderResult.isCut_pay()) {   // true为HTML5页签
                                        // HTML5页签
                                        LogUtils.error("GambleCenter_Common", "订单方式: 年卡H5");
                                        // 充值页
                                        Intent intent = new Intent(GambleCenterLogic.getActivity(), TradeVipCardActivity.class);
                                        intent.putExtra("UserID", GambleCenterLogic.userID);
                                        intent.putExtra("ChannelName", "mot");
                                        intent.putExtra("ChannelID", "0");
                                        intent.putExtra("ChannelVersion", "1.0");
                                        intent.putExtra("GamePayParams", emulatePayParams);
                                        GambleCenterLogic.getActivity().startActivity(intent);
                                    }
                                } else {
                                    LogUtils.error("GambleCenter_Common", "生成年卡订单信息失败: " + responseBeanCenter.getMsg());
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                waitingDialog.dismiss();
                                LogUtils.error("GambleCenter_Net", "SDK发起网络请求失败: " + error);
                            }
                        });
                        // Runs right after the request is posted, not after it completes.
                        checkRedBagMode();
                        finish();
                    } catch (Exception e) {
                        LogUtils.error("GambleCenter_Common", e.toString());
                    }
                }
            });
        }

        /**
         * Clears the account through GambleCenter.logout with true, checks red-packet mode and
         * closes the page, all on the UI thread.
         */
        @JavascriptInterface
        public void logout() {
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 清空账号缓存信息
                    GambleCenter.getInstance().logout(mActivity, true);
                    checkRedBagMode();
                    finish();
                }
            });
        }

        /**
         * Expects JSON {"url": ...} and opens the URL outside the WebView. The BROWSABLE category
         * limits the candidates to activities that accept links from a browser. A malformed URL or
         * a missing handler only prints a stack trace.
         */
        @JavascriptInterface
        public void openUrl(final String code) {
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 使用外部资源打开url
                        JSONObject jsonObject = new JSONObject(code);
                        Intent ii = new Intent();
                        ii.setAction("android.intent.action.VIEW");
                        LogUtils.error("GambleCenter_Common", "openUrl: " + jsonObject.getString("url"));
                        ii.setData(Uri.parse(jsonObject.getString("url")));
                        ii.addCategory("android.intent.category.BROWSABLE");
                        mActivity.startActivity(ii);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The raw string is shown as the dialog body, with no JSON parsing. Both listener
         * callbacks are empty, so confirming or cancelling only closes the dialog.
         */
        @JavascriptInterface
        public void showTips(final String msg) {
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new GambleDialog(mActivity).BuildTips("温馨提示", msg, "确定", true, new GambleDialog.GambleDialogListener() {

                        @Override
                        public void ensure() {
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show();
                }
            });
        }

        /**
         * Builds a WeChat SendAuth request with the snsapi_userinfo scope and sends it through the
         * shared API instance. sendReq returns at once, and the authorization result arrives
         * through the WeChat SDK's response callback rather than here.
         */
        @JavascriptInterface
        public void bindWX() {
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.error("GambleCenter_Common", "发起微信绑定...");
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        GambleCenterLogic.getWxApi().sendReq(req);
                    } catch (Exception e) {
                        LogUtils.error("GambleCenter_Common", e.toString());
                    }
                }
            });
        }

    }

    /**
     * Returns true when the URL starts with either of two prefixes, or, on API levels above 23
     * only, contains both of two other substrings. All four strings are decrypted with
     * CryptoUtils.aesDecrypt and trimmed on every call. Short-circuit evaluation means the last
     * two are decrypted only when the prefixes do not match and the API level check passes.
     */
    public boolean parseScheme(String url) {
        boolean bHandle = false;
        if (url.startsWith(CryptoUtils.aesDecrypt("bf8884b849786f9d83a22b6181f83454", "1234567890123456").trim())
                || url.startsWith(CryptoUtils.aesDecrypt("851fb3c6cda82c882f6e943084113f10", "1234567890123456").trim()))
        {
            bHandle = true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains(CryptoUtils.aesDecrypt("61005107a59412c2615b4455118a1262", "1234567890123456").trim())
                && url.contains(CryptoUtils.aesDecrypt("28f48e39a787d03a6ecb09adea8d9ae9", "1234567890123456").trim())) {
            bHandle = true;
        }
        return bHandle;
    }
}
