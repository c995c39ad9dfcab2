/*
 * Shows a cashier page in a WebView. http and https links load inside it, any other scheme goes to
 * the system as a view intent, and a failed hand-off only shows a toast. The close button finishes
 * the activity.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The cashier page the account center opens for a purchase: it loads the extra "PayUrl" and hands
 * the WeChat and Alipay payment links to their apps. Close and back end it.
 */
public class TradeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_activity_trade"));
        WebView webView = findViewById(ResourceHelper.getInstance().getIdResId("gamble_webView"));
        ImageView btn_close = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_close"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is off by default in WebView, so it is turned on for pages that use web
        // storage.
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps web links loading inside this WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // weixin://wap/pay? and the Alipay schemes belong to their apps.
                try {
                    // When no app can take the scheme, startActivity throws and the user gets a
                    // toast instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtils.logException(e);
                    Toast.makeText(TradeActivity.this, "支付应用未安装或者版本太低", Toast.LENGTH_SHORT).show();
                }
                // True stops the WebView from loading the scheme link itself, even when no app
                // took it.
                return true;
            }
        });
        Map<String, String> header = new HashMap<>();
        // Extra headers passed to loadUrl go only with this first request.
        header.put("User-Agent", "Android");
        webView.loadUrl(getIntent().getStringExtra("PayUrl"), header);
    }
}
