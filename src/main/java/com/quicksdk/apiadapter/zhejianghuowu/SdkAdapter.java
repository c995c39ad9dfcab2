/*
 * Bridges QuickSDK's lifecycle calls to the channel SDK for initialisation and exit, and passes
 * each outcome to the matching QuickSDK notifier. init and exit hand off to the channel SDK. The
 * channel's init callback ends in initSuccessed or initFailed, and so does any exception thrown
 * while starting the call. Those helpers log and then notify only when a notifier is registered.
 * UserAdapter reuses printThrowableInfo for its own error paths.
 */
package com.quicksdk.apiadapter.zhejianghuowu;

import android.app.Activity;
import android.util.Log;

import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.callbacks.IInitListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter{
	/**
	 * Uses ActivityAdapter's log tag, so the adapter classes log under one tag.
	 */
	private static String tag = ActivityAdapter.TAG;
	private boolean channelHasExitDialog = true;
	
	public static SdkAdapter getInstance(){
		return AdapterHolder.adapter;
	}
	
	/**
	 * The holder class builds the one instance on the first getInstance call, and the JVM's
	 * class-initialisation locking keeps it single.
	 */
	private static class AdapterHolder{
		private static SdkAdapter adapter = new SdkAdapter();
	}
	
	/**
	 * Renders the stack trace into a string first, so it is logged as one entry between the begin
	 * and end markers.
	 */
	public static void printThrowableInfo(Throwable t){
		Log.e(tag, "====printThrowableInfo begin====");	
		StringWriter writer = new StringWriter();
		PrintWriter pWriter = new PrintWriter(writer);
		t.printStackTrace(pWriter);
		Log.e(tag, writer.toString());
		Log.e(tag, "====printThrowableInfo end====");	
	}
	
	@Override
	public String getChannelSdkVersion() {
		//获取渠道SDK版本
		return "2.4.2";
	}

	@Override
	public String getSdkSubVersion() {
		// 渠道SDK子版本号
        return "1";
	}

	@Override
	public boolean isShowExitDialog() {
		// Nothing shown changes this flag, so this returns true.
		return channelHasExitDialog;
	}

	@Override
	public void init(Activity activity){
		Log.d(tag, "init");
        try {
	    	GambleSDK.getInstance().init(activity, new IInitListener() {

				@Override
				public void onSuccess(String s) {
					initSuccessed();
				}

				@Override
				public void onFail(String s) {
					initFailed(s);
				}
			});
        } catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
        	// Covers only exceptions thrown while starting init; a failure the channel reports
        	// later arrives through onFail instead.
        	initFailed(e);
		}
	}

	@Override
	public void exit(final Activity activity){
		Log.d(tag, "exit");
        try {
        	// Exit is delegated to the channel SDK's back-press handling, and the only outcome
        	// handled here is a thrown exception.
        	GambleSDK.getInstance().onBackPressed();
        } catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	@Override
	public void checkUpdate(Activity activity){
        //保留 暂时无需实现此功能
	}

	/**
	 * A null message becomes an empty string before it reaches the notifier, while the Throwable
	 * overloads pass getMessage unchanged, which may be null.
	 */
	public void exitFailed(String content){
		Log.e(tag, "exit failed :" + content);
		if(QuickSDK.getInstance().getExitNotifier() != null){
			QuickSDK.getInstance().getExitNotifier().onFailed(content == null?"":content,"");
		}
	}
	
	public void exitFailed(Throwable t){
		Log.e(tag, "exit failed");
		printThrowableInfo(t);
        if(QuickSDK.getInstance().getExitNotifier() != null){
        	QuickSDK.getInstance().getExitNotifier().onFailed(t.getMessage(),"");
        }
	}
	
	public void exitSuccessed(){
		Log.d(tag, "exit successed");
        if(QuickSDK.getInstance().getExitNotifier() != null){
        	QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
	}
	
	public void initFailed(String content){
		Log.e(tag, "init failed:" + content);
		if(QuickSDK.getInstance().getInitNotifier() != null){
			QuickSDK.getInstance().getInitNotifier().onFailed(content == null?"":content,"");
		}
	}
	
	public void initFailed(Throwable t){
		Log.e(tag, "init failed");
		printThrowableInfo(t);
        if(QuickSDK.getInstance().getInitNotifier() != null){
        	QuickSDK.getInstance().getInitNotifier().onFailed(t.getMessage(),"");
        }
	}
	
	public void initSuccessed(){
		Log.d(tag, "init successed");
        if(QuickSDK.getInstance().getInitNotifier() != null){
        	QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
	}
	
}
