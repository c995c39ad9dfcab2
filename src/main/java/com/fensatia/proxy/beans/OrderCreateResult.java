/*
 * Holds the reply to an order-creation call, on top of what ResponseBean carries: order id, order
 * sign, channel product id, a cut_pay flag and an untyped ext value. It implements Serializable so
 * it can sit inside a GamePayParams that is itself serialized. Four fields are protected, so
 * subclasses can reach them; ext is private.
 */
package com.fensatia.proxy.beans;

import java.io.Serializable;

public class OrderCreateResult extends ResponseBean implements Serializable{
    protected String channel_product_id;
    protected String order_id;
    protected boolean cut_pay;
    protected String order_sign;
    /**
     * Declared as Object, so serializing this bean only works if the value held here at runtime is
     * itself serializable.
     */
    private Object ext;

    public String getChannel_product_id() {
        return channel_product_id;
    }

    public Object getExt() {
        return ext;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sign() {
        return order_sign;
    }

    /**
     * The boolean getter keeps the field name after "is".
     */
    public boolean isCut_pay() {
        return cut_pay;
    }

    public void setChannel_product_id(String channel_product_id) {
        this.channel_product_id = channel_product_id;
    }

    public void setCut_pay(boolean cut_pay) {
        this.cut_pay = cut_pay;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    @Override
    public String toString() {
        return "OrderCreateResult: { " +
                "cut_pay = " + cut_pay +
                " ,order_id = " + order_id +
                " ,order_sign = " + order_sign +
                " ,channel_product_id = " + channel_product_id +
                " ,ext = " + ext +
                " }";
    }
}
