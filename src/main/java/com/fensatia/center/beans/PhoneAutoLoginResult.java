package com.fensatia.center.beans;

/**
 * One-tap login reply: the phone number the carrier token stands for.
 */
public class PhoneAutoLoginResult extends ResponseBeanCenter {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    @Override
    public String toString() {
        // The mobile number is kept out of toString, so logs show only the code.
        return "PhoneAutoLoginResult: { code = " + getCode() + " }";
    }
}
