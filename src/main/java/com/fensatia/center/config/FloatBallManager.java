/*
 * Keeps one manager that starts and binds FloatBallService and forwards floating-ball and
 * red-packet commands to it. The service reference is set only in onServiceConnected and cleared
 * on disconnect, so until binding completes each forwarding method does nothing and isDisappear
 * reports true. init must run first: it records the activity and red-packet mode that
 * onServiceConnected passes to the service, and destroy unbinds, stops it and drops the singleton
 * so the next getInstance builds a fresh one.
 */
package com.fensatia.center.config;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.fensatia.center.service.FloatBallService;
import com.fensatia.center.service.FloatBallServiceConnection;
import com.fensatia.center.utils.LogUtils;

public class FloatBallManager {
	private static FloatBallManager instance = null;

	private FloatBallService floatBallService = null;
	private Activity mContext = null;
	private Intent serviceIntent = null;
	private boolean isRedBagMode = false;

	private FloatBallManager() {
	}

	/**
	 * Creates the manager on first call or after destroy has cleared it.
	 */
	public static FloatBallManager getInstance() {
		if (instance == null) {
			synchronized (FloatBallManager.class) {
				instance = new FloatBallManager();
			}
		}
		return instance;
	}

	public void setRedBagImage(boolean isRedBagShow){
		if (floatBallService != null) {
			// Uses the activity saved by the latest init, not one passed by the caller.
			floatBallService.setRedBagImage(mContext,isRedBagShow);
		}
	}

	public void showRedBagPage(){
		if (floatBallService != null) {
			floatBallService.showRedBagPage(mContext);
		}
	}

	/**
	 * Acts only once the service is bound. It unbinds through the application context that bound
	 * it and stops the service.
	 */
	public void destroy() {
		if (floatBallService != null) {
			floatBallService.destroy();
			mContext.getApplicationContext().unbindService(serviceConnection);
			mContext.stopService(serviceIntent);
			instance = null;
		}
	}

	public void disappear() {
		if (floatBallService != null) {
			floatBallService.disappear();
		}
	}

	/**
	 * 显示大悬浮球
	 */
	public void displayFull(Activity mActivity) {
		LogUtils.error("GambleCenter_Common", "displayFull: "+(floatBallService == null));
		if (floatBallService != null) {
			floatBallService.displayFull(mActivity);
		}
	}

	public void displaySmall() {
		if (floatBallService != null) {
			floatBallService.displaySmall();
		}
	}

	public void hidePopupWindow() {
		if (floatBallService != null) {
			floatBallService.hidePopupWindow();
		}
	}

	/**
	 * Starts the service and also binds it through the application context, so the service keeps
	 * running after it is unbound. Each call replaces mContext with the latest activity.
	 */
	public void init(Activity mActivity,boolean isRedBag) {
		this.mContext = mActivity;
		// 服务单例模式
		if (floatBallService == null) {
			synchronized (FloatBallManager.class) {
					// Stored before binding so onServiceConnected, which runs later, can hand it
					// to the service.
					this.isRedBagMode = isRedBag;
					serviceIntent = new Intent(mContext, FloatBallService.class);
					mContext.startService(serviceIntent);
					mContext.getApplicationContext().bindService(serviceIntent, serviceConnection,
							Service.BIND_AUTO_CREATE);
			}
		}
	}

	public boolean isDisappear() {
		if (floatBallService != null) {
			return floatBallService.isDisappear();
		}
		// With no bound service the ball is treated as hidden.
		return true;
	}

	private FloatBallServiceConnection serviceConnection = new FloatBallServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			floatBallService = ((FloatBallService.LocalBinder) service).getService();
			// mContext is read at connect time, so it is whichever activity the last init call
			// saved.
			floatBallService.init(mContext, isRedBagMode);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			floatBallService = null;
		}
	};
}
