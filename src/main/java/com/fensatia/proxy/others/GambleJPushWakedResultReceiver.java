/*
 * Extends the JPush WakedResultReceiver, keeping its onWake handling and then logging the wake
 * type it received.
 */
package com.fensatia.proxy.others;

import android.util.Log;

import cn.jpush.android.service.WakedResultReceiver;

// WakedResultReceiver用来接收服务拉活的

public class GambleJPushWakedResultReceiver extends WakedResultReceiver {

  @Override
  public void onWake(int wakeType) {
    super.onWake(wakeType);
    Log.e("Gamble_Common", "GambleJPushWakedResultReceiver onWake: " + wakeType);
  }
}
