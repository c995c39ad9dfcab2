/*
 * Plain holder of one payment request: the product, the amount, and the role and server paying.
 * Each field has a getter and a setter, with no checks.
 */
package com.selvovia.sdk.entity;

/**
 * A payment as the game asks for it; the price is in yuan.
 */
public class PayParams {
    /**
     * A float holds yuan amounts such as 0.1 only approximately, so a caller turning it into whole
     * fen should round the product with 100 rather than truncate it.
     */
    private float price;
    /**
     * String fields start as null and int fields as 0 until their setter runs; nothing here fills
     * in defaults.
     */
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    private int buyNum;
    /**
     * ratio and coinNum are kept as given; no method here derives one from the other or from
     * price.
     */
    private int ratio;
    private int coinNum;
    private String roleId;
    private String roleName;
    /**
     * The role level is an int here, while UserExtraData keeps it as a String.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String extension;
    /**
     * Held as plain text; this class neither checks nor builds it.
     */
    private String payNotifyUrl;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
