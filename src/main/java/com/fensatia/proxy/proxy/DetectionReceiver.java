/*
 * Handles broadcasts whose action is gamble_detection. It copies role, server, guild, channel and
 * user extras into a form map and posts the map as a heartbeat to ApiUrls.MSG_URL through
 * ConnectionUtil.postBackground. The response only affects logging: code 0 logs success, while any
 * other code or a failed request logs failure. Broadcasts with any other action are ignored.
 */
package com.fensatia.proxy.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.utils.ConnectionUtil;
import com.fensatia.proxy.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class DetectionReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, Intent intent) {
    // The constant is on the left, so a null action compares as false instead of throwing.
    if ("gamble_detection".equals(intent.getAction())) {

      LogUtil.e("Gamble_Common", "onReceive");

      // Extras that are absent, or stored as a non-String type, come back as null from
      // getStringExtra and are put into the map as null values.
      Map<String, String> m = new HashMap<>();
      m.put("role_id", intent.getStringExtra("role_id"));       // 角色id
      m.put("role_name", intent.getStringExtra("role_name"));     // 角色名字
      m.put("role_level", intent.getStringExtra("role_level"));    // 角色等级
      m.put("server_id", intent.getStringExtra("server_id"));     // 区服id
      m.put("server_name", intent.getStringExtra("server_name"));   // 区服名字
      m.put("vip_level", intent.getStringExtra("vip_level"));     // vip等级
      m.put("balance", intent.getStringExtra("balance"));       // 余额
      m.put("guild_name", intent.getStringExtra("guild_name"));    // 公会
      m.put("guild_id", intent.getStringExtra("guild_id"));      // 公会id
      m.put("fighting", intent.getStringExtra("fighting"));      // 战斗力
      m.put("time_stamp", intent.getStringExtra("time_stamp"));    // 时间戳
      m.put("channelName", intent.getStringExtra("channelName"));   // 渠道名字
      m.put("channelId", intent.getStringExtra("channelId"));     // 渠道id
      m.put("channelVersion", intent.getStringExtra("channelVersion"));// 渠道版本号
      m.put("user_id", intent.getStringExtra("user_id"));      // 用户id

      // Fixed fields sent with every heartbeat, alongside the copied extras.
      m.put("ct", "log");
      m.put("ac", "heartbeat");

      // The response is parsed as a plain ResponseBean, and the receiver's context is passed
      // through to the request.
      ConnectionUtil.postBackground(context, ApiUrls.MSG_URL, m, ResponseBean.class, new IConnectionListener() {
        @Override
        public void onFail(String s) {
          LogUtil.i("Gamble_Common", "心跳包上报失败!");
        }

        @Override
        public <T extends ResponseBean> void onSuccess(T bean) {
          // Only code 0 counts as a successful report.
          if (bean.getCode() == 0) {
            LogUtil.i("Gamble_Common", "心跳包上报成功!");
          } else {
            LogUtil.i("Gamble_Common", "心跳包上报失败!");
          }
        }
      });
    }
  }
}
