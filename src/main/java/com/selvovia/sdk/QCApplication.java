/*
 * Application subclass of BRApplication that passes each lifecycle step to QCSDK, always after the
 * parent class has handled it.
 */
package com.selvovia.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.brsdk.android.BRApplication;

public class QCApplication extends BRApplication {
    /**
     * 全 Application 生命周期代理调用
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        QCSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QCSDK.getInstance().onAppConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onAppCreateAll runs before onAppCreate, so QCSDK sees the full-create step first each
        // time the app starts.
        QCSDK.getInstance().onAppCreateAll(this);
        QCSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        QCSDK.getInstance().onTerminate();
    }
}
