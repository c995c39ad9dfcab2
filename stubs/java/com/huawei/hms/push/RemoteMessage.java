package com.huawei.hms.push;

/** Stand-in for HMS Push's message type (a push service, not rebuilt). */
public class RemoteMessage {
}
