/*
 * Base endpoint constants for the SDK's services; MSG_URL is the heartbeat endpoint that
 * DetectionReceiver posts to.
 */
package com.fensatia.proxy.proxy;

/**
 * 接口地址
 */
public class ApiUrls {
    public static final String MY_URL = "https://my.proxy-sdk.example/";
    public static final String MAPI_URL = "https://mapi.proxy-sdk.example/";
    public static final String MI_URL = "https://mi.proxy-sdk.example/";
    /**
     * 心跳包上报地址
     */
    public static final String MSG_URL = "https://msg.proxy-sdk.example/?";
}
