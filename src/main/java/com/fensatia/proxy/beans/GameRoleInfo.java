/*
 * Carries a player's role state for a game event: server, role id, name and level, vip, balance,
 * party, and two time values. submitType says which event is being reported, and the five
 * constants name the values 1 to 5. partyId starts at 0 and partyName at "无", so these two fields
 * have values even if the caller never sets them. getServerId uses the same rule as GamePayParams:
 * the String id wins when it is non-empty, otherwise the int id is turned into text. Unlike
 * GamePayParams, this class is not Serializable.
 */
package com.fensatia.proxy.beans;

import android.text.TextUtils;

public class GameRoleInfo {
    /**
     * Values meant for submitType; setSubmitType does not check that a value is one of these five.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;
    private int balance;
    private int partyId = 0;
    /**
     * Default shown when no party is set; a caller passing null to setPartyName replaces it with
     * null.
     */
    private String partyName = "无";
    private int roleCreateTime;
    private String roleId;
    private int roleLevel;
    private int roleLevelUpTime;
    private String roleName;
    private int serverId;
    /**
     * String form of the server id; when it is non-empty it takes priority over serverId.
     */
    private String serverID;
    private String serverName;
    private int submitType;
    /**
     * An int here, while GamePayParams keeps vip as a String; converting between them is up to the
     * caller.
     */
    private int vip;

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

    public String getServerId() {
        // Example: serverID null and serverId 12 gives "12"; serverID "a3" gives "a3". With
        // nothing set the result is "0".
        return !TextUtils.isEmpty(serverID) ? serverID : String.valueOf(serverId);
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

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Stored as given; any int is accepted, including values outside 1 to 5.
     */
    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Prints both server fields as stored, not the result of getServerId.
        return "GameRoleInfo: { " +
                "submitType =" + submitType +
                " ,serverId = " + serverId +
                " ,serverID = " + serverID +
                " ,serverName = " + serverName +
                " ,roleId = " + roleId +
                " ,roleName = " + roleName +
                " ,roleLevel =" + roleLevel +
                " ,vip =" + vip +
                " ,balance = " + balance +
                " ,partyId = " + partyId +
                " ,partyName = " + partyName +
                " ,roleCreateTime = " + roleCreateTime +
                " ,roleLevelUpTime = " + roleLevelUpTime +
                " }";
    }
}
