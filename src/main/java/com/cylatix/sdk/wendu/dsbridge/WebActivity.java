package com.cylatix.sdk.wendu.dsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cylatix.sdk.HYUPSDK;
import com.selvovia.sdk.utils.ResourceHelper;

import org.json.JSONObject;

public class WebActivity extends Activity {
    private final static String TAG = "HYUPSDK";
    private DWebView dWebView;
    /**
     * Always this activity; the inner client class uses it to start activities and show toasts.
     */
    private Activity mActivity;
    private String payParams;

    /**
     * Must run after dWebView is looked up in onCreate. It turns off remote debugging, makes the
     * background transparent, disables caching and enables JavaScript. It also registers HYUPJsApi
     * with a null namespace so page scripts can call hideWindow.
     */
    private void initView() {
        DWebView.setWebContentsDebuggingEnabled(false);
        dWebView.setInitialScale(100);
        dWebView.setBackgroundColor(0);
        dWebView.setWebViewClient(new HYUPWebViewClient());
        dWebView.addJavascriptObject(new HYUPJsApi(), null);

        WebSettings webSetting = dWebView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);// 适应内容大小
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(true);// 支持缩放
        webSetting.setDisplayZoomControls(false);// 不显示缩放控件
    }

    /**
     * If payParams is null or not valid JSON, parsing throws, the trace is printed and r stays
     * null, so beginPay then receives a null argument.
     */
    private void pay() {
        JSONObject r = null;
        try {
            r = new JSONObject(payParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty callback discards whatever beginPay returns.
        dWebView.callHandler("beginPay", new Object[]{r}, new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, from the WeChat (code 1) or Alipay (code 2) launch, ends this
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.hyup_web_layout"));
        dWebView = findViewById(ResourceHelper.getIdentifier(this, "R.id.webview"));
        mActivity = this;

        initView();
        // Must be read before pay() runs below, since pay() parses this field.
        payParams = getIntent().getStringExtra("payParams");
        String payUrl = HYUPSDK.getInstance().getHYUPSwitchUrl();
        Log.i(TAG, "WebActivity pay url=" + (payUrl == null ? "null" : payUrl));

        if (payUrl == null) {
            payUrl = "https://pay.example";
        }
        dWebView.loadUrl(payUrl);
        // Runs right after loadUrl starts, not from onPageFinished.
        pay();
    }

    /**
     * Exposed to page JavaScript; its only method closes the activity and ignores msg.
     */
    private class HYUPJsApi {
        @JavascriptInterface
        public void hideWindow(Object msg) {
            finish();
        }
    }

    private class HYUPWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading url=" + url);
            if (url.startsWith("alipay") || url.startsWith("https://openapi.")){
                Log.d(TAG, "启动支付宝");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivityForResult(intent, 2);
                }catch (Exception e){
                    Toast.makeText(mActivity,"未检测到支付宝客户端，请安装后重试",Toast.LENGTH_LONG).show();
                }
                return true;
            } else if (url.startsWith("weixin://")) {
                Log.d(TAG, "启动微信");
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    // Only a missing WeChat app also closes the activity; other errors are just
                    // printed.
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mActivity, "请安装最新的微信客户端", Toast.LENGTH_LONG).show();
                        mActivity.finish();
                    } else {
                        e.printStackTrace();
                    }
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
