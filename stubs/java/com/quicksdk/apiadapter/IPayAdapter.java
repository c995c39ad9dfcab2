package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): the channel's payment. */
public interface IPayAdapter {
    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);

    void pay(Activity activity, String orderId, String channelOrderID, OrderInfo orderInfo, GameRoleInfo roleInfo);

    String getPayParams();
}
