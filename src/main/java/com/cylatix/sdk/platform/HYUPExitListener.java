/*
 * Callback that HYUPPlatform.exitSDK invokes at once through onGameExit.
 */
package com.cylatix.sdk.platform;

public interface HYUPExitListener {
    void onGameExit();
}
