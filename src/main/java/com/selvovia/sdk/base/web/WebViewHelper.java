/*
 * Keeps one shared WebView, created lazily, with JavaScript, DOM storage, a wide viewport and an
 * app cache under the app's private "cache" directory. getWebView calls initWebView, which calls
 * instanceWebView to build the view. instanceWebView calls initWebView again, and that inner call
 * now finds the view set. So settings, client and page load run in the nested call and again after
 * it returns. The page loaded is the first comma-separated entry of QCAutoPermission's protocol
 * URL.
 */
package com.selvovia.sdk.base.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.selvovia.sdk.permission.QCAutoPermission;

public class WebViewHelper {
    private WebView webview;
    private static WebViewHelper instance;

    public static WebViewHelper getInstance() {
        if (instance == null) {
            instance = new WebViewHelper();
        }
        return instance;
    }

    private void initWebView(Context context) {
        if (webview == null) {
            instanceWebView(context);
        }
        WebSettings mSettings = webview.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDefaultTextEncodingName("utf-8");// 设置字符编码
        mSettings.setDomStorageEnabled(true);
        mSettings.setUseWideViewPort(true);
        // 缩放至屏幕大小
        mSettings.setLoadWithOverviewMode(true);
        // 设置WebView缓存的路径
        mSettings.setDatabasePath(context.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath());
        mSettings.setAppCacheEnabled(true);
        webview.setWebViewClient(new SimpleWVClient(
                new IWebPageListener() {
                    @Override
                    public void onPageStarted() {
                    }

                    @Override
                    public void onPageFinished() {
                        // After each page finishes, height changes from the MATCH_PARENT set at
                        // creation to WRAP_CONTENT, so the view sizes to its content.
                        webview.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }));

        String userProtocol = QCAutoPermission.getInstance().getProtocolUrl();

        // If the protocol URL is null or empty, the view stays configured but loads nothing.
        if(TextUtils.isEmpty(userProtocol)){
            return;
        }
        // 加载逗号分隔列表中的第一个地址
        String[] userProtocols = userProtocol.split(",");
        // For example, "a,b" loads only "a"; a string without a comma loads whole.
        webview.loadUrl(userProtocols[0]);
    }

    public WebView getWebView(Context context) {
        if (webview == null) {
            initWebView(context);
        }
        return webview;
    }

    public void instanceWebView(Context context) {
        webview = new WebView(context);
        webview.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);

        // Exceptions from the nested setup are printed and swallowed, leaving the bare view in
        // place.
        try {
            initWebView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
