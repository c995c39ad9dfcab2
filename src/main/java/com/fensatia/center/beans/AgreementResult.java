/*
 * Reply whose content holds the agreement text; toString shows only the code, never that text.
 */
package com.fensatia.center.beans;

/**
 * Agreement text shown by GambleAgreementDialog.
 */
public class AgreementResult extends ResponseBeanCenter {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "AgreementResult: { code = " + getCode() + " }";
    }
}
