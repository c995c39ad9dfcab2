package com.fensatia.proxy.others;

import cn.jpush.android.service.JPushMessageReceiver;

// 用于接收极光推送消息的jpush消息接收器

public class GambleJPushMessageReceiver extends JPushMessageReceiver {
}
