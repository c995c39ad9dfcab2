/*
 * Holds the reply to a payment call, on top of what ResponseBean carries: the order id, the stauts
 * and isreport flags, and an int amount.
 */
package com.fensatia.proxy.beans;

public class OrderPayResult extends ResponseBean {
    private String cp_order_id;
    /**
     * Accessed through isStauts and setStauts.
     */
    private boolean stauts;
    private boolean isreport;
    private int amount;

    public int getAmount() {
        return amount;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    /**
     * The getter name repeats the prefix: isIsreport.
     */
    public boolean isIsreport() {
        return isreport;
    }

    public boolean isStauts() {
        return stauts;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setIsreport(boolean isreport) {
        this.isreport = isreport;
    }

    public void setStauts(boolean stauts) {
        this.stauts = stauts;
    }

    @Override
    public String toString() {
        return "OrderPayResult: { " +
                "cp_order_id = " + cp_order_id +
                " ,stauts = " + stauts +
                " ,isreport = " + isreport +
                " ,amount = " + amount +
                " }";
    }
}
