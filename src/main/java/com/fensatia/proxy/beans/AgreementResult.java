package com.fensatia.proxy.beans;

/**
 * Agreement text shown by GambleAgreementDialog.
 */
public class AgreementResult extends ResponseBean {
    /**
     * Null until something fills it; nothing in this class sets it.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
