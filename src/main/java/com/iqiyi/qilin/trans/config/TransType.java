package com.iqiyi.qilin.trans.config;

public class TransType {
    /** The ping-back type of the cloud-config fetch. */
    public static final String TRANS_TYPE_CLOUD_CONF = "cloud_conf";
}
