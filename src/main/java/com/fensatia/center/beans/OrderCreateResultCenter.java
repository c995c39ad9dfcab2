/*
 * Holds the result of creating an order: an order id, an order signature, a cut_pay flag and an
 * ext string. Each field except ext has a getter and setter, and toString prints all four for
 * logging. It is Serializable, so its protected fields are written out with the instance when it
 * is serialized.
 */
package com.fensatia.center.beans;

import java.io.Serializable;

public class OrderCreateResultCenter extends ResponseBeanCenter implements Serializable {

    protected String  order_id;

    protected String  order_sign;

    /**
     * A primitive boolean, so it reads false until setCut_pay is called.
     */
    protected boolean cut_pay;

    protected String  ext;

    /**
     * @return the order_id
     */
    public String getOrder_id() {
        return order_id;
    }

    /**
     * @return the order_sign
     */
    public String getOrder_sign() {
        return order_sign;
    }

    /**
     * @return the cut_pay
     */
    public boolean isCut_pay() {
        return cut_pay;
    }

    /**
     * @param cut_pay
     *            the cut_pay to set
     */
    public void setCut_pay(boolean cut_pay) {
        this.cut_pay = cut_pay;
    }

    /**
     * @param order_id
     *            the order_id to set
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * @param order_sign
     *            the order_sign to set
     */
    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("OrderCreateResult: ");
        // Null fields print as the text null, so an unset ext shows as ext = null.
        builder.append("{ cut_pay = ").append(cut_pay).append(" ,order_id = ").append(order_id).append(" ,order_sign = ").append(order_sign).append(" ,ext = ")
                        .append(ext).append(" }");
        return builder.toString();
    }

}
