/*
 * Callback pair a WebView client invokes when a page starts and finishes loading.
 */
package com.selvovia.sdk.base.web;

/**
 * Webview加载页数状态回调
 * 
 */
public interface IWebPageListener {
    void onPageStarted();

    void onPageFinished();
}
