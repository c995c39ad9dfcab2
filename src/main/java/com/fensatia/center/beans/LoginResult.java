/*
 * Holds the account, real-name and signature data of a login on top of ResponseBeanCenter, as
 * thirteen fields with plain getters and setters and no checks. Values are kept exactly as set; an
 * unset int reads as 0 and an unset String as null. InitResult also has an eliminate field, but
 * the two are separate and nothing here copies one to the other.
 */
package com.fensatia.center.beans;

public class LoginResult extends ResponseBeanCenter {
    private String name;    //  账号
    private String user_id; //  用户id
    private String password;
    private String phone;   //  绑定手机号
    private int real_name_status; //  实名状态
    /**
     * sign and timestamp are only stored; no code in this class computes or verifies the
     * signature.
     */
    private String sign;
    /**
     * As an int this holds at most 2147483647, which fits a count of seconds but not a millisecond
     * time.
     */
    private int timestamp;
    private int login_real_name_cfg;
    private int eliminate;
    private String realname_award;
    private String real_name; //真实姓名

    private String real_idcard;//实名信息中的身份证号码
    /**
     * Held as a String, so a caller who wants a numeric age in years must parse this value first.
     */
    private String age;        //实名信息中的出生日期

    public String getAge() {
        return age;
    }
    public int getEliminate() {
        return eliminate;
    }
    public int getLogin_real_name_cfg() {
        return login_real_name_cfg;
    }
    public String getName() {
        return name;
    }
    public String getPassword() {
        return password;
    }
    public String getPhone() {
        return phone;
    }
    public String getReal_idcard() {
        return real_idcard;
    }
    public String getReal_name() {
        return real_name;
    }
    public int getReal_name_status() {
        return real_name_status;
    }
    public String getRealname_award() {
        return realname_award;
    }
    public String getSign() {
        return sign;
    }
    public int getTimestamp() {
        return timestamp;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setAge(String age) {
        this.age = age;
    }
    public void setEliminate(int eliminate) {
        this.eliminate = eliminate;
    }
    public void setLogin_real_name_cfg(int login_real_name_cfg) {
        this.login_real_name_cfg = login_real_name_cfg;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setReal_idcard(String real_idcard) {
        this.real_idcard = real_idcard;
    }
    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
    public void setReal_name_status(int real_name_status) {
        this.real_name_status = real_name_status;
    }
    public void setRealname_award(String realname_award) {
        this.realname_award = realname_award;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    @Override
    public String toString() {
        // Joins all thirteen fields in declaration order, reading them directly rather than
        // through the getters.
        return "LoginResult: { name = "+ name +" ,user_id = "+ user_id +" ,password = "+ password +" ,phone = "+ phone +" ,real_name_status = "+ real_name_status
                + " ,sign = "+ sign +" ,timestamp = "+ timestamp +" ,login_real_name_cfg = "+ login_real_name_cfg + " ,eliminate = "+ eliminate
                + " ,realname_award = "+ realname_award +" ,real_name = "+ real_name +" ,real_idcard = "+ real_idcard + " ,age = "+ age+" }";
    }
}
