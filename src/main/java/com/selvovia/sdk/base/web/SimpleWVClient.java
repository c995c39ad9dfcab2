/*
 * Extends WebViewClient to log page start, page finish and load errors under the "QCSDK" tag, and
 * forwards start and finish to an optional IWebPageListener. Load errors are only logged and never
 * reach the listener, and every link stays inside the WebView.
 */
package com.selvovia.sdk.base.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvovia.sdk.log.Log;

/**
 * 简单的WebView Client实现，需要可自定义
 * 主要用于监听WebView加载网页失败问题
 * 
 */
public class SimpleWVClient extends WebViewClient {
    private final static String TAG = "QCSDK";
    
    public SimpleWVClient(IWebPageListener listener){
        this.listener = listener;
    }
    
    /**
     * May be null; each forwarding callback checks it first.
     */
    private IWebPageListener listener;
    
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(TAG, "SimpleWVClient----->onPageFinished");
        if(listener!=null){
            listener.onPageFinished();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view,url,favicon);
        Log.d(TAG, "SimpleWVClient----->onPageStarted:"+url);
        if(listener!=null){
            listener.onPageStarted();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d(TAG, "SimpleWVClient----->onReceivedError." +
                "" + errorCode + ";msg:" + description + ";url:" + failingUrl);
    }

    /**
     * Returning false lets the WebView load every requested URL itself instead of handing it to
     * another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
