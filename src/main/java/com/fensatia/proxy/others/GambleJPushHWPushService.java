/*
 * Receives HMS push events and forwards each one, with its arguments unchanged, to a
 * PluginHuaweiPlatformsService from the JPush library, so JPush handles the messages and tokens.
 * The class adds no handling of its own.
 */
package com.fensatia.proxy.others;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

// 接收华为推送消息的HmsMessageService实现
// 只是个壳子，调用service里已经实现好了的对应接口即可

public class GambleJPushHWPushService extends HmsMessageService {

  /**
   * Each service object creates its own delegate when it is constructed, and every callback goes
   * through that one delegate.
   */
  final PluginHuaweiPlatformsService service = new PluginHuaweiPlatformsService();

  @Override
  public void onDeletedMessages() {
    service.onDeletedMessages();
  }

  @Override
  public void onMessageReceived(RemoteMessage message) {
    service.onMessageReceived(message);
  }

  @Override
  public void onMessageSent(String msgId) {
    service.onMessageSent(msgId);
  }

  @Override
  public void onNewToken(String token) {
    service.onNewToken(token);
  }

  @Override
  public void onSendError(String msgId, Exception exception) {
    service.onSendError(msgId, exception);
  }
}
