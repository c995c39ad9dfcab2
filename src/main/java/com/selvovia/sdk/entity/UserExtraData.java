/*
 * Plain holder of one role report from the game: which event it is, the role, its server and
 * party, and a few figures. Each field has a getter and a setter, with no checks.
 */
package com.selvovia.sdk.entity;

/**
 * A role report: data type 1 create, 2 online, 3 level up, 4 offline (5 exit); gender 0 male, 1 female.
 */
public class UserExtraData {
    /**
     * Only a number: the codes in the class comment are not enforced, so any int is kept, and an
     * unset report carries 0.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * The level is a String here but an int in PayParams, so moving it between the two needs a
     * parse.
     */
    private String roleLevel;
    /**
     * The server id is an int here, while PayParams keeps it as a String.
     */
    private int serverID;
    private String serverName;
    private String partyID;
    private String partyName;
    private String vip;
    private String power;
    private String professionName;
    /**
     * Left unset, gender reads 0, the same as the male code.
     */
    private int roleGender;
    /**
     * Both times are longs whose unit this class doesn't fix; each reads 0 until set.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    /**
     * An int holds at most 2147483647; adding past that wraps to a negative number.
     */
    private int moneyNum;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }
}
