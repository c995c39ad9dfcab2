/*
 * Singleton that holds one cached thread pool for background work, created by the instance
 * initializer, plus a helper that runs code on the main thread.
 */
package com.fensatia.center.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理类
 * 		
 */
public class ThreadManager {

	ThreadManager() {
	}

	private ExecutorService executor;


	//2.声明静态引用
	private volatile static ThreadManager instance;

	//3.提供公开访问静态引用的方法
	public static ThreadManager getInstance() {
		if (instance == null) {
			synchronized (ThreadManager.class) {
				if (instance == null) {
					instance = new ThreadManager();
				}
			}
		}
		return instance;
	}

	{
		this.executor = Executors.newCachedThreadPool();
	}

	public void runOnUiThread(Runnable runnable) {
		// Off the main looper the runnable is posted and runs later; on the main thread it runs at
		// once, before this method returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {// 有可能在主线程里面,不在主线程里面
			new Handler(Looper.getMainLooper()).post(runnable);
		} else {
			runnable.run();
		}
	}


	public void runOnBackground(Runnable runnable) {
		if(runnable!=null){
			this.executor.execute(runnable);// runnable需要执行,以最快的速度执行
		}		
	}
	
	
}
