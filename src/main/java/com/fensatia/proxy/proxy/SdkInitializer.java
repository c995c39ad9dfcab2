/*
 * Tracks two SDK initializations, keyed MSA_SDK and RY_SDK, in a status map and tells a registered
 * IPreparationListener when both are marked done. onApplicationAttachBaseContext installs
 * MultiDex, initializes resources and config, and sets the log debug mode. onApplicationCreate
 * then runs initSdks; these methods mirror the Application callbacks of those names, which Android
 * runs in that order. Each path that marks MSA_SDK or RY_SDK calls setPreparationListener, or is
 * followed in initSdks by one that does, so the listener fires whether it is registered before or
 * after initialization completes.
 */
package com.fensatia.proxy.proxy;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fensatia.proxy.callbacks.IPreparationListener;
import com.fensatia.proxy.utils.ChannelUtil;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.PhoneInfoUtil;
import com.fensatia.proxy.utils.ResourceUtil;

import java.util.HashMap;

/**
 * sdk初始化
 */
public class SdkInitializer {

  // sdk初始化状态，true为已初始化，false为未初始化
  private HashMap<String, Boolean> sdkInitStatus = new HashMap<String, Boolean>() {
    {
      // Both entries start false, and completion means every value in this map is true; adding a
      // key here adds a condition for the listener.
      put("MSA_SDK", false);
      put("RY_SDK", false);
    }
  };

  /**
   * Calling this again for the same key simply stores true again.
   */
  private void markInitialized(String sdk) {
    LogUtil.e("Gamble_Common", sdk + " 初始化成功...");
    sdkInitStatus.put(sdk, true);
  }

  private boolean isInitialized(String sdk) {
    return sdkInitStatus.get(sdk);
  }

// 单例模式
  private static volatile SdkInitializer instance;

  /**
   * Double-checked locking; the volatile instance field makes sure other threads see a fully built
   * object.
   */
  public static SdkInitializer getInstance() {
    if (instance == null) {
      synchronized (SdkInitializer.class) {
        if (instance == null) {
          instance = new SdkInitializer();
        }
      }
    }
    return instance;
  }

  private SdkInitializer() {}

  /**
   * Context from the most recent initSdks call.
   */
  private Context mContext;

  /**
   * MSA SDK初始化
   */
  private void initMsaSdk() {
    LogUtil.i("Gamble_Common", "MSA SDK初始化ing...");
    try {
      // On API 28 (P) and above, the flag is set and completion is re-checked; below that, only
      // the flag is set, and initRySdk's re-check in initSdks covers completion. Every branch,
      // including the catch, leaves MSA_SDK marked initialized.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        markInitialized("MSA_SDK");
        // Re-registering the same listener re-runs the completion check; when reached from
        // initSdks, RY_SDK is still false here, so nothing fires yet.
        if (preparationListener != null) {
          // 已经初始化过，直接调用
          setPreparationListener(preparationListener);
        }
      } else {
        // 当前 level < 28
        markInitialized("MSA_SDK");
      }
    } catch (Exception e) {
      // The failure is logged but still counts as initialized, so an MSA error does not hold back
      // the listener.
      LogUtil.exception(e);
      LogUtil.e("Gamble_Common", "MSA exception...");
      markInitialized("MSA_SDK");
    }
  }

  /**
   * 标记融云SDK已初始化
   */
  private void initRySdk() {
    markInitialized("RY_SDK");
    // As the second step of initSdks, this re-check is the one that fires onSuccess for a listener
    // registered earlier.
    if (preparationListener != null) {
      setPreparationListener(preparationListener);
    }
  }

  /**
   * 逐个初始化尚未初始化的sdk
   * @param context
   */
  public void initSdks(Context context) {
    // Example: with both flags false, the first call marks MSA_SDK and then RY_SDK; a second call
    // skips both because each flag is already true.
    mContext = context;
    // 逐sdk初始化
    if (!isInitialized("MSA_SDK")) {
      initMsaSdk();
    }
    if (!isInitialized("RY_SDK")) {
      initRySdk();
    }
  }

  public void onApplicationCreate(Application mApplication) {
    // The Application itself serves as the context for initSdks.
    LogUtil.i("Gamble_Life", "onApplicationCreate");
    // MSA, Rongyun
    initSdks(mApplication);
  }

  // 所有sdk初始化完成后回调
  private IPreparationListener preparationListener;

  /**
   * Stores the listener, then ANDs every status value; for example, MSA_SDK=true with RY_SDK=false
   * gives false, and nothing fires. When all values are true, onSuccess runs at once, and it runs
   * again on each later call.
   */
  public void setPreparationListener(IPreparationListener listener) {
    preparationListener = listener;
    boolean isCompleted = true;
    for (String k : sdkInitStatus.keySet()) {
      isCompleted &= sdkInitStatus.get(k);
    }
    if (isCompleted) {
      listener.onSuccess();
    }
  }

  public void onApplicationAttachBaseContext(Application mApplication, Context base) {
    // The order matters: MultiDex.install runs first so that classes in secondary dex files can
    // load, and ConfigReaderUtil.init runs before the getSDKParam reads below.
    Log.i("Gamble_Life", "onApplicationAttachBaseContext");

    // base Application
    this.mApplication = mApplication;

    // MultiDex
    MultiDex.install(mApplication);

    // Resource
    ResourceUtil.init(mApplication);

    // ConfigReader
    ConfigReaderUtil.init(mApplication);
    LogUtil.e("Gamble_Debug", "Gamble params: " + ConfigReaderUtil.getSdkParamsInfo());

    // Log
    Log.e("Gamble_Debug", "Gamble DebugMode: " + Boolean.parseBoolean(ConfigReaderUtil.getSDKParam("Gamble_DebugMode")));
    // Boolean.parseBoolean gives true only for "true" in any letter case; a missing param (null)
    // gives false.
    boolean isDebugMode = Boolean.parseBoolean(ConfigReaderUtil.getSDKParam("Gamble_DebugMode"));
    // A channel from ChannelUtil.getWalleChannel equal to exactly "Debug" forces debug mode on;
    // any other channel, or an empty one, leaves the config value in place.
    if (!TextUtils.isEmpty(ChannelUtil.getWalleChannel(mApplication))) {
      if (ChannelUtil.getWalleChannel(mApplication).equals("Debug")) {
        LogUtil.e("Gamble_Common", "Walle channel: " + ChannelUtil.getWalleChannel(mApplication).equals("Debug"));
        isDebugMode = true;
      }
    }
    // The mode is applied last, so the LogUtil calls earlier in this method run before it is set.
    LogUtil.setDebugMode(isDebugMode);
  }

  /**
   * Set by onApplicationAttachBaseContext.
   */
  private Application mApplication;

  /**
   * Receives the MSA identifier result and posts it to the handler from
   * ChannelUtil.getMainHandler, so the status update and listener callback run on that handler's
   * thread instead of the caller's.
   */
  static class MsaIdentifierListener implements IIdentifierListener {

    final SdkInitializer sdkInitializer;

    MsaIdentifierListener(SdkInitializer sdkInitializer) {
      this.sdkInitializer = sdkInitializer;
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
      ChannelUtil.getMainHandler().post(new MsaSupportTask(this, isSupported, idSupplier));
    }
  }

  /**
   * Carries the OnSupport arguments over to the handler.
   */
  static class MsaSupportTask implements Runnable {

    final MsaIdentifierListener listener;
    final boolean isSupported;
    final IdSupplier idSupplier;

    MsaSupportTask(MsaIdentifierListener listener, boolean isSupported, IdSupplier idSupplier) {
      this.listener = listener;
      this.isSupported = isSupported;
      this.idSupplier = idSupplier;
    }

    @Override
    public void run() {

      // The supplier is kept only when support is reported and a supplier exists; otherwise
      // PhoneInfoUtil.mIdSupplier is left as it was.
      if (isSupported && idSupplier != null) {
        LogUtil.i("Gamble_Common", "MSA SDK初始化成功: OAID = " + idSupplier.getOAID());
        PhoneInfoUtil.mIdSupplier = idSupplier;// 保存MSA SDK的标识提供者
      }
      LogUtil.e("Gamble_Common", "MSA onSupport...");
      // MSA_SDK is marked initialized either way, so an unsupported device still completes
      // preparation.
      listener.sdkInitializer.markInitialized("MSA_SDK");

      if (listener.sdkInitializer.preparationListener != null) {
        listener.sdkInitializer.setPreparationListener(listener.sdkInitializer.preparationListener);
      }
    }
  }

  static class MsaDelayTask implements Runnable {
    final SdkInitializer sdkInitializer;

    MsaDelayTask(SdkInitializer sdkInitializer) {
      this.sdkInitializer = sdkInitializer;
    }

    @Override
    public void run() {
      // When run, this posts MsaDelayResultTask to the main handler instead of acting directly.
      ChannelUtil.getMainHandler().post(new MsaDelayResultTask(this));
    }
  }

  static class MsaDelayResultTask implements Runnable {
    final  MsaDelayTask delayTask;

    MsaDelayResultTask(MsaDelayTask delayTask) {
      this.delayTask = delayTask;
    }

    @Override
    public void run() {
      LogUtil.e("Gamble_Common", "MSA delay...");
      // Marks MSA_SDK initialized without any identifier result, then re-checks completion the
      // same way the other paths do.
      delayTask.sdkInitializer.markInitialized("MSA_SDK");
      if (delayTask.sdkInitializer.preparationListener != null) {
        delayTask.sdkInitializer.setPreparationListener(delayTask.sdkInitializer.preparationListener);
      }
    }
  }

}
