/*
 * Holds ten VIP-card values on top of ResponseBeanCenter: three ints and seven Strings. Each is
 * reached only through a matching getter and setter, with no checks or conversion. Nothing is
 * derived, so a caller reads exactly what was last set, or 0 or null if it was never set. toString
 * does not call super, so it reports these ten fields and nothing inherited.
 */
package com.fensatia.center.beans;

public class CheckVipBean extends ResponseBeanCenter{
    /**
     * Kept as text rather than a number or date type, so any parsing or comparison of this time
     * value is left to the caller.
     */
    private String is_vipcard_time;
    /**
     * One of three int fields here; an int starts at 0, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private int is_vipcard;
    private int is_vipcard_money;
    private String is_vipcard_title;
    private String is_vipcard_limit;
    private String is_vipcard_renew_limit;
    private String is_vipcard_show1;
    private String is_vipcard_show2;
    private int is_vip_privileges;
    /**
     * Stored exactly as given; this class does not check that the value is a well-formed URL or
     * that it is non-empty.
     */
    private String vip_privileges_url;

    public int getIs_vip_privileges() {
        return is_vip_privileges;
    }

    public int getIs_vipcard() {
        return is_vipcard;
    }

    public String getIs_vipcard_limit() {
        return is_vipcard_limit;
    }

    public int getIs_vipcard_money() {
        return is_vipcard_money;
    }

    public String getIs_vipcard_renew_limit() {
        return is_vipcard_renew_limit;
    }

    public String getIs_vipcard_show1() {
        return is_vipcard_show1;
    }

    public String getIs_vipcard_show2() {
        return is_vipcard_show2;
    }

    public String getIs_vipcard_time() {
        return is_vipcard_time;
    }

    public String getIs_vipcard_title() {
        return is_vipcard_title;
    }

    public String getVip_privileges_url() {
        return vip_privileges_url;
    }

    public void setIs_vip_privileges(int is_vip_privileges) {
        this.is_vip_privileges = is_vip_privileges;
    }

    public void setIs_vipcard(int is_vipcard) {
        this.is_vipcard = is_vipcard;
    }

    public void setIs_vipcard_limit(String is_vipcard_limit) {
        this.is_vipcard_limit = is_vipcard_limit;
    }

    public void setIs_vipcard_money(int is_vipcard_money) {
        this.is_vipcard_money = is_vipcard_money;
    }

    public void setIs_vipcard_renew_limit(String is_vipcard_renew_limit) {
        this.is_vipcard_renew_limit = is_vipcard_renew_limit;
    }

    public void setIs_vipcard_show1(String is_vipcard_show1) {
        this.is_vipcard_show1 = is_vipcard_show1;
    }

    public void setIs_vipcard_show2(String is_vipcard_show2) {
        this.is_vipcard_show2 = is_vipcard_show2;
    }

    public void setIs_vipcard_time(String is_vipcard_time) {
        this.is_vipcard_time = is_vipcard_time;
    }

    public void setIs_vipcard_title(String is_vipcard_title) {
        this.is_vipcard_title = is_vipcard_title;
    }

    public void setVip_privileges_url(String vip_privileges_url) {
        this.vip_privileges_url = vip_privileges_url;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order; a null String shows as the text null because
        // string concatenation converts it.
        return "CheckVipBean: { is_vipcard_time = " + is_vipcard_time + ", is_vipcard = " + is_vipcard
                + ", is_vipcard_money = " + is_vipcard_money + ", is_vipcard_title = " + is_vipcard_title + ", is_vipcard_limit = " + is_vipcard_limit
                + ", is_vipcard_renew_limit = " + is_vipcard_renew_limit + ", is_vipcard_show1 = " + is_vipcard_show1 + ", is_vipcard_show2 = " + is_vipcard_show2
                + ", is_vip_privileges = " + is_vip_privileges + ", vip_privileges_url = " + vip_privileges_url + " }";
    }
}
