/*
 * Payment plugin contract with plugin type 2; it takes PayParams for each payment.
 */
package com.selvovia.sdk;

import com.selvovia.sdk.entity.PayParams;

public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    /**
     * 支付
     *
     * @param data 支付参数
     */
    void pay(PayParams data);
}
