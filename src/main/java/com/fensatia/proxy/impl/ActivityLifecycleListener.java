/*
 * Lists the Activity lifecycle callbacks an implementation must handle, from creation to
 * destruction, plus activity result, permission result, new intent, configuration change and back
 * press events. Each callback takes the Activity it concerns as its first argument, so an
 * implementation needs no stored Activity reference.
 */
package com.fensatia.proxy.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 声明Activity生命周期需要实现的方法
 */

public interface ActivityLifecycleListener {
  public void onCreate(Activity activity);
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
  // 监听权限请求
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
  public void onNewIntent(Activity activity, Intent intent);

  public void onConfigurationChanged(Activity activity, Configuration configuration);

  public void onStart(Activity activity);

  public void onResume(Activity activity);

  public void onPause(Activity activity);

  public void onStop(Activity activity);

  public void onDestroy(Activity activity);

  public void onRestart(Activity activity);

  public void onBackPressed(Activity activity);
}
