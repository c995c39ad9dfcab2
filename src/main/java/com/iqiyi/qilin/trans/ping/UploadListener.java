package com.iqiyi.qilin.trans.ping;

public interface UploadListener {
    /**
     * @param code "0" on success, 1701 network, 1702 timeout, 1703 parse error, or the server's
     *             own status
     */
    void onUploadResult(String code, String msg, String response, String transType, String requestId, String sid);
}
