/*
 * Shows a full-screen WebView payment page for one game order and reports the order's final paid
 * status to a static listener. onCreate reads the user, channel and GamePayParams extras,
 * configures the WebView, then loads a URL that getURL builds from signed order fields wrapped by
 * SignedRequestUtil. While the page is open, payment-app links are handed to other apps through
 * intents; the screen orientation is saved before one kind of launch and restored in
 * onActivityResult. The close button, the back key and the page's backToGame bridge call all lead
 * into queryOrderResult, which checks the order with the server once, then calls iPayListener and
 * finishes.
 */
package com.fensatia.proxy.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.OrderPayResult;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ConnectionUtil;
import com.fensatia.proxy.utils.CryptoUtil;
import com.fensatia.proxy.utils.GSONUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.PhoneInfoUtil;
import com.fensatia.proxy.utils.ResourceUtil;
import com.fensatia.proxy.utils.SignedRequestUtil;
import com.fensatia.proxy.utils.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TradeActivity extends Activity {

    /**
     * Request code for the payment-app launch in parseScheme's branch; onActivityResult restores
     * the orientation only for results carrying this code.
     */
    public static int JUMP_CODE = 20003;
    private WebView webView;
    private Activity mActivity;
    private RelativeLayout relativeLayout;
    private ImageView btn_close;
    /**
     * Static, so the caller must set it before starting the activity; queryOrderResult
     * dereferences it directly to report success or failure.
     */
    public static IPayListener iPayListener;
    /**
     * Makes queryOrderResult run once, so close, back and backToGame together start a single
     * server check; the shown code never sets it back to false.
     */
    private boolean isQuerying = false;
    private GamePayParams gamePayParams;
    private String userID, channelName, channelID, channelVersion;
    /**
     * Requested orientation captured just before a payment app is launched for result, put back in
     * onActivityResult.
     */
    private int orientation;

    /**
     * 生成完整URL
     */
    private String getURL(String UID, GamePayParams gamePayParams) {
        // Starts from ConnectionUtil's common fields, then adds order, role, product and device
        // fields; sign, ct and the channel fields are added after the digest, so they are not part
        // of the signed string.
        Map<String, String> params = new HashMap<>();
        ConnectionUtil.addCommonInfo(mActivity, params);
        params.put("uid", UID);
        params.put("server_id", String.valueOf(gamePayParams.getServerId()));
        params.put("server_name", gamePayParams.getServerName());
        params.put("role_id", gamePayParams.getRoleId());
        params.put("user_name", gamePayParams.getRoleName());
        // Concatenating with an empty string turns the price into text, so a total of 6 becomes
        // "6".
        params.put("fee", gamePayParams.getTotalPrice() + "");
        params.put("callback_info", gamePayParams.getOrderCreateResult().getOrder_id());
        params.put("app_package", ConfigReaderUtil.getSDKParam("Gamble_GameName"));
        params.put("app_name", ConfigReaderUtil.getSDKParam("Gamble_GameName"));
        params.put("device", PhoneInfoUtil.getInstance(mActivity).deviceInfo);
        params.put("platform", channelVersion);
        params.put("system_language", PhoneInfoUtil.getInstance(mActivity).language);
        // Epoch milliseconds; the value is also signed, so the sign below matches only this exact
        // timestamp.
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("sdk", "android");
        params.put("cpOrderId", gamePayParams.getGameOrderID());
        params.put("game_id", ConfigReaderUtil.getSDKParam("Gamble_AppID"));
        params.put("is_majia", "0"); //默认0
        params.put("productId", gamePayParams.getProductId());
        params.put("productName", gamePayParams.getProductName());
        params.put("productDesc", gamePayParams.getProductDesc());
        params.put("notify_url", "https://mi.gamepay.example/?ct=notify&channel=daqian");
        // Signed input is a plain concatenation with no separators, in this fixed order, ending
        // with the app key; uid "u1" and server_id "2" give a string starting "u12". Any field
        // that is null adds the text "null", and reordering changes the MD5.
        String signBefore =
                params.get("uid")
                        + params.get("server_id")
                        + params.get("server_name")
                        + params.get("role_id")
                        + params.get("callback_info")
                        + params.get("notify_url")
                        + params.get("timestamp")
                        + ConfigReaderUtil.getSDKParam("Gamble_AppKey");
        String signAfter = CryptoUtil.md5(signBefore);
        params.put("sign", signAfter);
        // These fields are placed in the map after the sign is computed, so they travel in the
        // payload but are not covered by it.
        params.put("ct", "wap");
        params.put("channel", channelName);
        params.put("channel_id", channelID);
        params.put("platform_version", channelVersion);
        // 构造加密请求参
        Map<String, String> req = SignedRequestUtil.buildRequestMap(GSONUtil.convertToString(params));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://my.gamepay.example/" + "?");
        stringBuffer.append("data=" + req.get("data"));
        stringBuffer.append("&protocol_id=" + req.get("protocol_id"));
        // Logs the complete page URL at error level under the Gamble_Common tag.
        LogUtil.e("Gamble_Common", "Trade Url: " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Must run after webView is found in onCreate and before loadUrl, because the bridge and link
     * handling have to be in place when the page starts loading.
     */
    private void initWebViewSetting() {
        // 设置透明背景
        webView.setBackgroundColor(0);
        // With the colour set to 0 and the background alpha also 0, the WebView is fully
        // transparent until the page paints.
        webView.getBackground().setAlpha(0);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 支持文字缩放的百分比, 默认情况下是 100
        webView.getSettings().setTextZoom(100);
        //加载完全自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //优先使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(mActivity.getFilesDir().getAbsolutePath() + "/static");
        webView.getSettings().setAppCacheMaxSize(50 * 1024 * 1024);
        webView.setVerticalScrollBarEnabled(false);
        // 打开本地缓存提供JS调用
        webView.getSettings().setDomStorageEnabled(true);
        // 打开Flash支持
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 渲染的优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 可打开或关闭缩放功能
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        // 是否支持缩放的工具条
        webView.getSettings().setBuiltInZoomControls(true);
        // 是否现实缩放控制条
        webView.getSettings().setDisplayZoomControls(false);
        //优先使用单列显示
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setAllowFileAccess(true);
        // 自动获取焦点
        webView.getSettings().setNeedInitialFocus(true);
        // 允许通过脚本自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 隐藏垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 隐藏水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setFocusable(true);

        // Exposes GambleJSInterface to page scripts as the global object Gamble; only its methods
        // marked @JavascriptInterface can be called, for example Gamble.backToGame().
        webView.addJavascriptInterface(new GambleJSInterface(mActivity), "Gamble");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 准备加载的网页URL
                LogUtil.d("Gamble_Common", "准备加载网页: " + url);
                // 唤醒微信
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        LogUtil.d("Gamble_Common", "准备调起微信..");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                        // Matches the message text of the exception startActivity throws when no
                        // installed activity handles the intent.
                        if (ex.getMessage().contains("No Activity found")) {
                            Toast.makeText(mActivity, "微信未安装或者版本太低", Toast.LENGTH_SHORT).show();
                            finish();
                            return true;
                        }
                        Toast.makeText(mActivity, "支付异常", Toast.LENGTH_SHORT).show();
                        finish();
                        LogUtil.exception(ex);
                    }
                    return true;
                } // 唤醒支付宝
                else if (parseScheme(url)) {
                    LogUtil.d("Gamble_Common", "准备调起支付宝..");
                    try {
                        orientation = mActivity.getRequestedOrientation();
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivityForResult(intent, JUMP_CODE);
                        return true;
                    } catch (Exception e) {
                        if (e.getMessage().contains("No Activity found")) {
                            Toast.makeText(mActivity, "支付宝未安装或者版本太低", Toast.LENGTH_SHORT).show();
                        }
                        LogUtil.exception(e);
                        return true;
                    }
                }
                // Any other URL loads normally inside the WebView.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled; on API 21 and up, mixed content
                // is also blocked for later loads.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // 证书无效时不继续加载
                handler.cancel();
            }
        });

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Only console messages get custom handling, which logs them; every other callback keeps the
     * default WebView behaviour.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        /**
         * 获取 Web 页面的 title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        /**
         * 进度变化
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 对话框
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * 确认按钮
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * JS Console 消息
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Puts page console output into the app log with its source and line, as the page's
            // only error channel here.
            LogUtil.e("Gamble_Common", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    };

    /**
     * 与h5通信交互
     */
    public class GambleJSInterface {

        public GambleJSInterface() {
        }

        public GambleJSInterface(Activity mActivity) {
        }

        @JavascriptInterface
        public void backToGame() {
            LogUtil.i("Gamble_Common", "GambleJSInterface ---> backToGame");
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    queryOrderResult();
                }
            });
        }

        @JavascriptInterface
        public void payment() {
            LogUtil.i("Gamble_Common", "GambleJSInterface ---> payment");
        }
    }

    /**
     * Hides the close button, shows a waiting dialog, waits 1500 ms, then posts the server order
     * id and game order id to the check endpoint on a background thread. Either outcome reports to
     * iPayListener, dismisses the dialog and finishes, so the activity is expected to end after
     * one call.
     */
    private void queryOrderResult() {
        // Reached from the main thread in every path shown, so this check-and-set keeps a second
        // trigger from starting another query.
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        btn_close.setVisibility(View.INVISIBLE);
        final GambleDialog gambleDialog = new GambleDialog(mActivity);
        gambleDialog.BuildWaiting("正在查询订单支付情况...").show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadManager.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("channel", channelName);
                        params.put("channel_id", channelID);
                        params.put("platform_version", channelVersion);
                        params.put("order_id", gamePayParams.getOrderCreateResult().getOrder_id());
                        params.put("cp_order_id", gamePayParams.getGameOrderID());
                        params.put("ct", "order");
                        params.put("ac", "check_h5");

                        ConnectionUtil.postBackground(mActivity, "https://mi.gamepay.example/?ct=order&ac=check_h5", params, OrderPayResult.class, new IConnectionListener() {

                            // A failed request passes the server message straight to the listener
                            // and ends the activity.
                            @Override
                            public void onFail(String message) {
                                gambleDialog.dismiss();
                                iPayListener.onFail(message);
                                finish();
                            }

                            @Override
                            public <T extends ResponseBean> void onSuccess(T t) {
                                OrderPayResult orderPayResult = (OrderPayResult) t;
                                LogUtil.d("Gamble_Common", "订单查询结果: " + orderPayResult.toString());
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("orderId", gamePayParams.getGameOrderID());

                                    // Server values overwrite the report flag and the total price
                                    // before serialization, so the success JSON carries the amount
                                    // the server confirmed, not the one sent in getURL.
                                    gamePayParams.setReport(orderPayResult.isIsreport());
                                    gamePayParams.setTotalPrice(orderPayResult.getAmount());
                                    // The data object is only used in the failure log; on success
                                    // the listener gets the serialized GamePayParams instead.
                                    if (orderPayResult.isStauts()) {
                                        data.put("ext", "支付成功");
                                        iPayListener.onSuccess(GSONUtil.convertToString(gamePayParams));
                                    } else {
                                        data.put("ext", "支付失败");
                                        LogUtil.d("Gamble_Common", "支付失败:" + data.toString());
                                        iPayListener.onFail("支付失败");
                                    }
                                    gambleDialog.dismiss();
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }, 1500);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == JUMP_CODE)
            mActivity.setRequestedOrientation(orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name through ResourceUtil rather than through R
        // constants.
        setContentView(ResourceUtil.getInstance().getResLayoutByName("gamble_activity_trade"));

        // 设置全屏
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // Set before initWebViewSetting and getURL, both of which read mActivity.
        mActivity = this;
        relativeLayout = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_rl"));
        webView = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_webView"));
        btn_close = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_btn_close"));
        // Extra keys must match the ones the starting code puts in the intent; a missing key
        // yields null, which getURL then places in the request.
        userID = getIntent().getStringExtra("UserID");
        channelName = getIntent().getStringExtra("ChannelName");
        channelID = getIntent().getStringExtra("ChannelID");
        channelVersion = getIntent().getStringExtra("ChannelVersion");
        // The params must include an order-create result, since getURL and queryOrderResult both
        // read its order id.
        gamePayParams = (GamePayParams) getIntent().getSerializableExtra("GamePayParams");
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOrderResult();
            }
        });
        initWebViewSetting();
        Map<String, String> header = new HashMap<>();
        // This header goes only with the first page request made by loadUrl.
        header.put("User-Agent", "Android");
        webView.loadUrl(getURL(userID, gamePayParams), header);
    }

    @Override
    public void onBackPressed() {
        queryOrderResult();
    }

    /**
     * True when the URL starts with either of two prefixes, or, above API 23, contains both of two
     * further substrings; each value is AES-decrypted with the fixed key and trimmed on every
     * call.
     */
    public boolean parseScheme(String url) {
        if (url.startsWith(CryptoUtil.aesDecrypt("bf8884b849786f9d83a22b6181f83454", "1234567890123456").trim()) ||
                url.startsWith(CryptoUtil.aesDecrypt("851fb3c6cda82c882f6e943084113f10", "1234567890123456").trim())) {
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (url.contains(CryptoUtil.aesDecrypt("61005107a59412c2615b4455118a1262", "1234567890123456").trim()) &&
                    url.contains(CryptoUtil.aesDecrypt("28f48e39a787d03a6ecb09adea8d9ae9", "1234567890123456").trim()))
                return true;
        }
        return false;
    }


}
