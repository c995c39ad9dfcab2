/*
 * Holds one role report: a submitType plus the server, role, VIP, balance, party and timestamp
 * values that go with it. The five TYPE_ constants give the codes for submitType, but
 * setSubmitType accepts any int and nothing ties the two together, so callers must pass one of the
 * constants themselves. partyName is the only field with a non-null start value; every other field
 * reads as 0 or null until set.
 */
package com.fensatia.center.beans;

public class GameRoleInfoCenter {
    /**
     * Public so callers can pass these to setSubmitType instead of raw numbers; they must stay in
     * step with the code list given for submitType.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;

    private int submitType;            //上报类型     1 ~ 5     1代表选区   2代表创建角色    3代表进入游戏    4代表等级提升   5代表退出游戏
    /**
     * Kept as a String here, while GamePayParamsCenter holds its server id as an int, so a value
     * moving between the two needs conversion.
     */
    private String serverID;           //区服ID
    private String serverName;         //区服名
    private String roleId;             //角色ID
    private String roleName;           //角色名
    private int roleLevel;               //角色等级
    private int vip;                   //VIP等级
    private int balance;               //人民币钻石
    private int partyId = 0;              //帮派ID
    /**
     * Starts with a fixed placeholder instead of null, so an unset party name still prints as that
     * text; calling setPartyName(null) replaces it with null.
     */
    private String partyName = "无";            //帮派名
    /**
     * As an int this holds at most 2147483647, which fits a count of seconds but not a millisecond
     * value such as System.currentTimeMillis() returns.
     */
    private int roleCreateTime;        //角色创建时间，时间戳
    private int roleLevelUpTime;       //角色等级变化时间戳

    public int getBalance() {
        return balance;
    }
    public int getPartyId() {
        return partyId;
    }
    public String getPartyName() {
        return partyName;
    }
    public int getRoleCreateTime() {
        return roleCreateTime;
    }
    public String getRoleId() {
        return roleId;
    }
    public int getRoleLevel() {
        return roleLevel;
    }
    public int getRoleLevelUpTime() {
        return roleLevelUpTime;
    }
    public String getRoleName() {
        return roleName;
    }
    public String getServerID() {
        return serverID;
    }
    public String getServerName() {
        return serverName;
    }
    public int getSubmitType() {
        return submitType;
    }
    public int getVip() {
        return vip;
    }
    public void setBalance(int balance) {
        this.balance = balance;
    }
    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }
    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }
    public void setVip(int vip) {
        this.vip = vip;
    }
    @Override
    public String toString() {
        return "GameRoleInfoCenter: { submitType =" + submitType
                + " ,serverID = " + serverID + " ,serverName = " + serverName
                + " ,roleId = " + roleId + " ,roleName = " + roleName
                + " ,roleLevel =" + roleLevel + " ,vip =" + vip + " ,balance = " + balance
                + " ,partyId = " + partyId + " ,partyName = " + partyName
                + " ,roleCreateTime = " + roleCreateTime + " ,roleLevelUpTime = " + roleLevelUpTime
                + " }";
    }
}
