package com.qq.gdt.action;

/** Stand-in for the Tencent GDT action SDK's channel types (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public enum ChannelType {
    CHANNEL_TENCENT
}
