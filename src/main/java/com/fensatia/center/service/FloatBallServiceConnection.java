/*
 * Implements ServiceConnection with both callbacks empty, so binding through it neither receives
 * the service nor reacts to losing it.
 */
package com.fensatia.center.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class FloatBallServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

}
