package cn.jpush.android.service;

import com.huawei.hms.push.RemoteMessage;

/** Stand-in for JPush's Huawei push bridge (a push service, not rebuilt): it drops every event. */
public class PluginHuaweiPlatformsService {
    public void onDeletedMessages() {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
