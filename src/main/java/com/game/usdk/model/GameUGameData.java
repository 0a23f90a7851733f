/*
 * Plain holder for one report of a role's state: zone, role, party, VIP level, balance, level,
 * power and two time strings. Each field is set through its setter with no checks.
 */
package com.game.usdk.model;

public class GameUGameData {

    /**
     * Kind of report as an int; the class puts no range on it, and an unset value reads 0.
     */
    private int dataType;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String partyName;
    private String vipLevel;
    /**
     * Unset numeric fields read 0, so a 0 here cannot be told apart from a value never set.
     */
    private int balance;
    /**
     * Held as an int here, while GameUOrder keeps its role level as a String.
     */
    private int roleLevel;
    private int power;
    /**
     * Both time fields are free text; nothing here parses or checks their format.
     */
    private String roleCTime;
    private String roleLevelMTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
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

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * vipLevel is a String, unlike the numeric level fields, so callers convert before setting it.
     */
    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }
}
