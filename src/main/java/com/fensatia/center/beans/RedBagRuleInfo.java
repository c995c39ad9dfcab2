package com.fensatia.center.beans;

/**
 * Overview: 红包提现条件，规则item类
 */
public class RedBagRuleInfo {

    private boolean status;

    private String  content;

    private double  count_down;

    private double  money;

    /**
     * @return the status
     */
    public boolean isStatus() {
        return status;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the count_down
     */
    public double getCount_down() {
        return count_down;
    }

    /**
     * @return the money
     */
    public double getMoney() {
        return money;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param count_down
     *            the count_down to set
     */
    public void setCount_down(float count_down) {
        // A float widened to double can pick up extra digits. For example, 0.1f is stored as about
        // 0.10000000149.
        this.count_down = count_down;
    }

    /**
     * @param money
     *            the money to set
     */
    public void setMoney(int money) {
        // The int is widened to double, so the fractional part is always zero when set through
        // this setter.
        this.money = money;
    }

    @Override
    public String toString() {
        // money and count_down print in double form, for example 5 prints as "5.0".
        StringBuilder builder = new StringBuilder();
        builder.append("RedBagRuleInfo: ");
        builder.append("{ ");
        builder.append("content = ").append(content);
        builder.append(", money = ").append(money);
        builder.append(", count_down = ").append(count_down);
        builder.append(", status = ").append(status);
        builder.append(" }");
        return builder.toString();
    }

}
