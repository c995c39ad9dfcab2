/*
 * Carries the parameters of one purchase: product and price data, the buying role's server and
 * character details, order identifiers, a callback address, a device id and the linked
 * OrderCreateResultCenter. Apart from two getters, every accessor just reads or writes its field.
 * getBuyNum and getPer_price fill in a default on first read and store it, so those reads change
 * state, and what toString shows depends on whether they ran earlier. Because the class is
 * Serializable, serializing it also writes orderCreateResult.
 */
package com.fensatia.center.beans;

import java.io.Serializable;

public class GamePayParamsCenter implements Serializable {
    private String productId; // 商品id
    private String productName; // 商品名称
    private String productDesc; // 商品描述
    /**
     * Uses the same int unit as per_price, since getPer_price copies this value straight into
     * per_price; no currency conversion happens here.
     */
    private int totalPrice;    // 商品总价格
    private int per_price;     // 单价价格
    private int ratio;          // 钻石比例
    private int buyNum;        // 购买数量
    private int balance;        // 人民币钻石

    private int serverId;      //区服id
    private String serverName; //区服名
    private String roleId;     //角色id
    private String roleName;   //角色名
    private int roleLevel;       //角色等级
    private String vip;      //角色vip等级
    private String extension; //透传参数

    private String gameOrderID;    //游戏订单号
    private String partyName;
    private long timeStamp;
    private String callBackUrl; //服务器回调地址

    /**
     * Java serialization also writes this non-transient field, so when it is non-null its runtime
     * type must be Serializable or writing fails with NotSerializableException.
     */
    private OrderCreateResultCenter orderCreateResult;

    private String deviceID;

    public int getBalance() {
        return balance;
    }
    public int getBuyNum() {
        // A buyNum of 0, the int default when it was never set, is treated as one item and the 1
        // is written back; negative values pass through unchanged. Example: never set gives 1,
        // while setBuyNum(3) gives 3.
        if (buyNum == 0){
            buyNum = 1;
        }
        return buyNum;
    }
    public String getCallBackUrl() {
        return callBackUrl;
    }
    public String getDeviceID() {
        return deviceID;
    }
    public String getExtension() {
        return extension;
    }
    public String getGameOrderID() {
        return gameOrderID;
    }
    public OrderCreateResultCenter getOrderCreateResult() {
        return orderCreateResult;
    }
    public String getPartyName() {
        return partyName;
    }
    public int getPer_price() {
        // When per_price is 0 it falls back to totalPrice and stores that copy, so it no longer
        // follows later price changes. Example: with totalPrice 600 and per_price unset, this
        // returns 600; a later setTotalPrice(1200) still leaves getPer_price at 600. Calling the
        // getter only after both setters have run would give 1200.
        if (per_price == 0) {
            per_price = totalPrice;
        }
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
    public int getServerId() {
        return serverId;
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
    public void setBalance(int balance) {
        this.balance = balance;
    }
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
    public void setExtension(String extension) {
        this.extension = extension;
    }
    public void setGameOrderID(String gameOrderID) {
        this.gameOrderID = gameOrderID;
    }
    public void setOrderCreateResult(OrderCreateResultCenter orderCreateResult) {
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
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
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
        // Reads the fields directly rather than through the getters, so buyNum and per_price show
        // 0 until getBuyNum or getPer_price has filled them in. A non-null orderCreateResult is
        // printed through its own toString.
        return "GamePayParams: ["
                + "productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
                + ", totalPrice=" + totalPrice + ", per_price=" + per_price + ", ratio=" + ratio + ", buyNum=" + buyNum + ", balance=" + balance
                + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vip=" + vip
                + ", extension=" + extension + ", gameOrderID=" + gameOrderID
                + ", partyName=" + partyName + ", timeStamp=" + timeStamp + ", callBackUrl=" + callBackUrl
                + ", orderCreateResult=" + orderCreateResult + ", deviceID= " + deviceID + "]";
    }
}
