package com.selvovia.sdk;

import android.content.Intent;

/**
 * What a plug-in wants of the game Activity's results; each method does nothing until overridden.
 */
public class ActivityCallbackAdapter {

    /**
     * QCSDK calls these only after setActivityCallback; overrides need not call super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
