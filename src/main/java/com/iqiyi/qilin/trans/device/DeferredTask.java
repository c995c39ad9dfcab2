package com.iqiyi.qilin.trans.device;

import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.storage.LocalStorage;

/**
 * Waits for an OAID that was not valid yet at init: it looks at the stored id again a few times
 * and keeps the first valid one.
 */
public class DeferredTask implements Runnable {
    private static final int TRIES = 5;
    private static final long WAIT_MS = 1000;

    @Override
    public void run() {
        // Five checks one second apart, so it gives up after about 5 s.
        for (int i = 0; i < TRIES; i++) {
            try {
                Thread.sleep(WAIT_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without storing anything.
                return;
            }
            String id = LocalStorage.getInstance().getDeviceId();
            if (AppUtils.isValid(id)) {
                DeviceInfo.setStoredId(id);
                return;
            }
        }
        TransLog.debug("no valid oaid");
    }
}
