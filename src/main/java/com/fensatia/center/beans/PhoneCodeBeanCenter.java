/*
 * Holds the answer to a phone code request: a code_sign string and an integer timeout, set and
 * read through plain accessors and printed by toString.
 */
package com.fensatia.center.beans;

public class PhoneCodeBeanCenter extends ResponseBeanCenter {

    private String code_sign;

    /**
     * An int with no unit given in this class; it reads 0 until setTimeout is called.
     */
    private int    timeout;

    /**
     * @return the code_sign
     */
    public String getCode_sign() {
        return code_sign;
    }

    /**
     * @return the timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * @param code_sign
     *            the code_sign to set
     */
    public void setCode_sign(String code_sign) {
        this.code_sign = code_sign;
    }

    /**
     * @param timeout
     *            the timeout to set
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PhoneCodeBean: ");
        builder.append("{ code_sign = ").append(code_sign).append(" ,timeout = ").append(timeout).append(" }");
        return builder.toString();
    }
    
    
}
