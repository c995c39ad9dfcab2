/*
 * Holds the inputs for one game purchase: product, price, quantity, balance, server and role data,
 * plus the order created for it. It is a mutable bean filled through setters and read through
 * getters. Two getters fill defaults lazily and write them back into the field: getBuyNum turns an
 * unset 0 into 1, and getPer_price turns an unset 0 into the current total price. The server id
 * can be set as an int or as a String, and getServerId picks between them. Because defaults are
 * only written when a getter runs, toString can still show 0 for buyNum and per_price.
 */
package com.fensatia.proxy.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable, so every field must be serializable too; the one field of a bean type,
 * OrderCreateResult, also implements Serializable.
 */
public class GamePayParams implements Serializable {
    private String productId;
    private String productName;
    private String productDesc;
    private int totalPrice;         //总价
    /**
     * 0 is the unset marker, so a real unit price of 0 cannot be kept; it reads back as
     * totalPrice.
     */
    private int per_price;          //单价，未设置时取总价
    private int ratio;              //兑换比例
    /**
     * 0 is the unset marker here as well; a stored 0 is reported as 1.
     */
    private int buyNum;             //购买数量，无时的默认值为1
    private int balance;            //余额
    /**
     * Kept side by side with serverID; neither setter clears the other field.
     */
    private int serverId;           //区服id（整型）
    private String serverID;        //区服id（字符串，非空时优先使用）
    private String serverName;      //区服名称
    private String roleId;          //角色Id
    private String roleName;        //角色名称
    private int roleLevel;          //角色等级
    private String vip;             //vip等级
    private String extension;       //扩展参数
    private String gameOrderID;     //游戏方订单号
    private String partyName;       //帮会名称
    private long timeStamp;         //时间戳
    private String callBackUrl;     //回调地址
    private OrderCreateResult orderCreateResult;    //订单信息
    /**
     * Set through setReport and read through isreport(); toString does not print it.
     */
    private boolean isreport;

    public int getBalance() {
        return balance;
    }

    public int getBuyNum() {
        // The default is stored, not just returned, so later reads and toString see 1. Negative
        // values pass through unchanged.
        if (buyNum == 0)
            buyNum = 1;
        return buyNum;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getExtension() {
        return extension;
    }

    public String getGameOrderID() {
        return gameOrderID;
    }

    public OrderCreateResult getOrderCreateResult() {
        return orderCreateResult;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getPer_price() {
        // The copy is taken once. Example: totalPrice 600 and per_price 0 gives 600 on the first
        // call, and it stays 600 even after a later setTotalPrice(1200).
        if (per_price == 0)
            per_price = totalPrice;
        return per_price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        // TextUtils.isEmpty treats null and "" alike. Example: serverID "" and serverId 7 gives
        // "7"; serverID "s1" gives "s1" whatever serverId holds; if neither is set the result is
        // "0".
        return !TextUtils.isEmpty(serverID) ? serverID : String.valueOf(serverId);
    }

    public String getServerName() {
        return serverName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public String getVip() {
        return vip;
    }

    public boolean isreport() {
        return isreport;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGameOrderID(String gameOrderID) {
        this.gameOrderID = gameOrderID;
    }

    public void setOrderCreateResult(OrderCreateResult orderCreateResult) {
        this.orderCreateResult = orderCreateResult;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * The setter name differs from the getter isreport(), but both use the same field.
     */
    public void setReport(boolean report) {
        isreport = report;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Sets the String form, which wins in getServerId whenever it is non-empty.
     */
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    /**
     * Only used by getServerId while serverID is null or empty.
     */
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so buyNum and per_price show their stored values, which may still
        // be 0 before their getters have run.
        return "GamePayParams: [" +
                "productId=" + productId +
                ", productName=" + productName +
                ", productDesc=" + productDesc +
                ", totalPrice=" + totalPrice +
                ", per_price=" + per_price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", balance=" + balance +
                ", serverId=" + serverId +
                ", serverID=" + serverID +
                ", serverName=" + serverName +
                ", roleId=" + roleId +
                ", roleName=" + roleName +
                ", roleLevel=" + roleLevel +
                ", vip=" + vip +
                ", extension=" + extension +
                ", gameOrderID=" + gameOrderID +
                ", partyName=" + partyName +
                ", timeStamp=" + timeStamp +
                ", callBackUrl=" + callBackUrl +
                ", orderCreateResult=" + orderCreateResult +
                "]";
    }
}
