/*
 * Carries the outcome of an order payment: the order id and a boolean status flag named stauts,
 * each with a getter and setter, printed by toString.
 */
package com.fensatia.center.beans;

public class OrderPayResultCenter extends ResponseBeanCenter {

    private String  cp_order_id;

    /**
     * Primitive, so false until setStauts runs; isStauts and setStauts keep this spelling as the
     * property name.
     */
    private boolean stauts;

    /**
     * @return the cp_order_id
     */
    public String getCp_order_id() {
        return cp_order_id;
    }

    /**
     * @return the stauts
     */
    public boolean isStauts() {
        return stauts;
    }

    /**
     * @param cp_order_id
     *            the cp_order_id to set
     */
    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    /**
     * @param stauts
     *            the stauts to set
     */
    public void setStauts(boolean stauts) {
        this.stauts = stauts;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("OrderPayResult: ");
        builder.append("{ cp_order_id = ").append(cp_order_id).append(" ,stauts = ").append(stauts).append(" }");
        return builder.toString();
    }

}
