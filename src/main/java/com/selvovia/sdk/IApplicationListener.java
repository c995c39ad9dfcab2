/*
 * Declares application lifecycle callbacks for create, terminate, base-context attach and
 * configuration change.
 */
package com.selvovia.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();

    void onProxyTerminate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
