package com.cylatix.sdk.platform;

import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.ProductQueryResult;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;

import java.util.List;

/**
 * Every result of the HYUP platform. Codes: 1/2 init success/failure, 4/5 login success/failure,
 * 10 paid, 11 pay failed, 33 pay cancelled.
 */
public interface HYUPInitListener {
    void onInitResult(int code, String msg);

    /**
     * data is null when code is 5, so only read the token after a 4.
     */
    void onLoginResult(int code, UToken data);

    void onPayResult(int code, String msg);

    void onSwitchAccount(UToken data);

    void onDestroy();

    /**
     * HYUPPlatform.logout calls this whatever the server replies, even when the request fails.
     */
    void onLogout();

    void onSinglePayResult(int code, HYUPOrder order);

    void onProductQueryResult(List<ProductQueryResult> list);

    void onRealnameResult(URealNameInfo info);

    void onResult(int code, String msg);
}
