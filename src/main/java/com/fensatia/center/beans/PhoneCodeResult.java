package com.fensatia.center.beans;

/**
 * This mirrors PhoneCodeBeanCenter field for field, and only the log label differs.
 */
public class PhoneCodeResult extends ResponseBeanCenter {

    private String code_sign;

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
        // The log format writes "timeout=" with no space before the equals sign, unlike the
        // sibling bean.
        StringBuilder builder = new StringBuilder();
        builder.append("PhoneCodeResult: ");
        builder.append("{ code_sign = ").append(code_sign).append(" ,timeout= ").append(timeout).append(" }");
        return builder.toString();
    }

}
