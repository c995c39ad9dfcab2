package com.quicksdk.apiadapter;

/** Stand-in for the QuickSDK host (the program that loads this adapter, not rebuilt): what the host asks of a channel's adapter factory. */
public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();

    IPayAdapter adtPay();

    IExtendAdapter adtExtend();
}
