package com.iqiyi.qilin.trans.ping;

/** Connection settings of the module's requests. */
public class NetworkConfig {
    /**
     * Each limit is 10 000 ms; connecting and reading are timed separately.
     */
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private static final int READ_TIMEOUT_MS = 10 * 1000;

    public boolean isDoInput() {
        return true;
    }

    public int getConnectTimeout() {
        return CONNECT_TIMEOUT_MS;
    }

    public int getReadTimeout() {
        return READ_TIMEOUT_MS;
    }

    /** Uploads are posted as a form. */
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Called before each connection; these settings need nothing set up. */
    public void prepare() {
    }
}
