/*
 * Lazily creates a single ChannelProxy whose concrete class name comes from the SDK param
 * GambleImp, and instantiates it by reflection through its no-argument constructor.
 * getChannelProxy reads the name while it is still empty, then creates the proxy and caches it. A
 * failure yields null, and the next call tries again. The loader itself is a
 * double-checked-locking singleton.
 */
package com.fensatia.proxy.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.LogUtil;

import java.lang.reflect.Constructor;

/**
 * 渠道代理加载-单例模式
 */

public class ChannelProxyLoader {
  /**
   * Volatile, so double-checked locking never hands another thread a partly constructed loader.
   */
  private static volatile ChannelProxyLoader instance;

  private ChannelProxyLoader() {

  }

  public static ChannelProxyLoader getInstance() {
    if (instance == null) {
      synchronized (ChannelProxyLoader.class) {
        if (instance == null) {
          instance = new ChannelProxyLoader();
        }
      }
    }
    return instance;
  }

  /**
   * Cached implementation class name; it stays empty until the config provides a value.
   */
  private String impName;


  // 从配置中读取实现类名
  private void initImpName(Context mContext) {
    impName = ConfigReaderUtil.getSDKParam("GambleImp");
    if (!TextUtils.isEmpty(impName)) {
      LogUtil.i("Gamble_Common", "Current impName:" + impName);
    } else {
      LogUtil.e("Gamble_Common", "Did imp have been declared?");
    }
  }

  // 根据配置的类名，通过反射生成一个实例
  private <T extends ChannelProxy> Object createChannelProxy() {
    try {
      // 没有配置impName时直接返回
      if (TextUtils.isEmpty(impName)) {
        // Returning null keeps channelProxy null, so the next getChannelProxy call retries.
        LogUtil.e("Gamble_Common", "Did imp have been declared?");
        return null;
      }
      // getDeclaredConstructor also finds a non-public no-arg constructor, but newInstance on one
      // throws IllegalAccessException, which the catch below handles.
      Class<?> classObj = Class.forName(impName);//根据类名返回类的对象
      Constructor<?> constructor = classObj.getDeclaredConstructor();//获取类的无参构造器
      // If the class is not a ChannelProxy, this cast throws ClassCastException, which is caught
      // and turned into null.
      return (ChannelProxy) constructor.newInstance();
    } catch (Exception e) {
      // A missing class, a missing no-arg constructor, a throwing constructor or a wrong type are
      // all logged here, and the method then returns null.
      LogUtil.exception(e);
    }
    return null;
  }

  private ChannelProxy channelProxy;

  public ChannelProxy getChannelProxy(Context context) {
    // The name is re-read on every call while it is still empty.
    if (TextUtils.isEmpty(impName)) {
      initImpName(context);
    }
    // Once a proxy is created, later calls return that same object, even if the configured name
    // changes.
    if (channelProxy == null) {
      channelProxy = (ChannelProxy) createChannelProxy();
    }
    return channelProxy;
  }
}
