/*
 * Fallback IPay that accepts every channel but never pays: pay ignores its parameters and only
 * shows a long toast on the SDK context.
 */
package com.selvovia.sdk.impl;

import android.widget.Toast;

import com.selvovia.sdk.IPay;
import com.selvovia.sdk.QCSDK;
import com.selvovia.sdk.entity.PayParams;

/**
 * 默认支付渠道
 * 
 */
public class SimpleDefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(String channel) {
        return true;
    }

    @Override
    public void pay(PayParams params) {
        Toast.makeText(QCSDK.getInstance().getContext(), "支付异常", Toast.LENGTH_LONG)
                .show();
    }
}
