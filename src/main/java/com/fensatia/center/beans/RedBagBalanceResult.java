/*
 * Holds a red bag balance: the money amount and the withdraw limit, both kept as Strings exactly
 * as set, with plain accessors and a toString for logging.
 */
package com.fensatia.center.beans;

public class RedBagBalanceResult extends ResponseBeanCenter {

    /**
     * Being a String, any numeric comparison with withdraw_limit needs parsing first; an unset
     * value prints as null in toString.
     */
    private String money;

    private String withdraw_limit;

    /**
     * @return the money
     */
    public String getMoney() {
        return money;
    }

    /**
     * @return the withdraw_limit
     */
    public String getWithdraw_limit() {
        return withdraw_limit;
    }

    /**
     * @param money
     *            the money to set
     */
    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * @param withdraw_limit
     *            the withdraw_limit to set
     */
    public void setWithdraw_limit(String withdraw_limit) {
        this.withdraw_limit = withdraw_limit;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RedBagBalanceResult: ");
        builder.append("{ money = ").append(money).append(" ,withdraw_limit = ").append(withdraw_limit).append(" }");
        return builder.toString();
    }
    
    
}
