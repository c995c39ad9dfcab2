package com.iqiyi.qilin.trans;

public class TransParam {
    /** From the most to the least verbose. */
    public enum LogLevel {
        /**
         * TransLog compares ordinals, so this order decides what each level lets through.
         */
        LOG_DEBUG, LOG_INFO, LOG_WARN, LOG_ERROR
    }
}
