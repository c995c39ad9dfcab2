/*
 * Extends the JPush DActivity and keeps its onCreate and onNewIntent behavior, adding only an
 * error-level log line after each call to super.
 */
package com.fensatia.proxy.others;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.service.DActivity;

public class GambleJPushDActivity extends DActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.e("Gamble_Common", "GambleJPushDActivity onCreate...");
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Log.e("Gamble_Common", "GambleJPushDActivity onNewIntent...");
  }
}
