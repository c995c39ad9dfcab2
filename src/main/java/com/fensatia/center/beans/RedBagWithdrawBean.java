package com.fensatia.center.beans;

/**
 * exchange and limit are Strings, and a field that is never set stays null.
 */
public class RedBagWithdrawBean extends ResponseBeanCenter{

    private String exchange;
    
    private String limit;

    /**
     * @return the exchange
     */
    public String getExchange() {
        return exchange;
    }

    /**
     * @return the limit
     */
    public String getLimit() {
        return limit;
    }

    /**
     * @param exchange the exchange to set
     */
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * @param limit the limit to set
     */
    public void setLimit(String limit) {
        this.limit = limit;
    }
    
    @Override
    public String toString() {
        // Only used for logging, and it prints raw values.
        StringBuilder builder = new StringBuilder();
        builder.append("RedBagWithdrawBean: ");
        builder.append("{ exchange = ").append(exchange).append(", limit = ").append(limit).append(" }");
        return builder.toString();
    }
    
    
    
}
