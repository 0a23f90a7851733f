/*
 * Mutable description of one purchase as the game hands it over: product and money, server and
 * role, sign and extras. The class has only setters and getters, so nothing here is validated or
 * derived, and every rule on these values lives with the code that reads the order. Unset strings
 * stay null and unset numbers 0, with gameCoin the one exception.
 */
package com.game.usdk.model;

/**
 * A game order. A negative game coin means that pay derives it from the ratio.
 */
public class GameUOrder {

    private String cpOrderId;
    private String productId;
    private String productName;
    /**
     * A float, so an amount like 6.0 is exact while most decimal cents are held approximately.
     */
    private float realPayMoney;
    private int radio;
    /**
     * serverId is an int here, whereas the order request's sid and the role data's zoneId are
     * Strings.
     */
    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String orderTime;
    private String sign;
    private String childGameId;
    private String ext;
    /**
     * Starts at -1 so that an order whose caller never sets the coin falls under the negative case
     * in the class comment.
     */
    private int gameCoin = -1;
    private String appExt;
    /**
     * roleLevel is a String in this class but an int in GameUGameData; copying between them needs
     * a conversion.
     */
    private String roleLevel;
    private String roleBronLevel;
    private String roleType;
    private String partyName;
    private String roleLevelMTime;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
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

    public float getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(float realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public int getRadio() {
        return radio;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Stored as given; nothing here computes or checks the signature.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChildGameId() {
        return childGameId;
    }

    public void setChildGameId(String childGameId) {
        this.childGameId = childGameId;
    }

    public String getExt() {
        return ext;
    }

    /**
     * ext and appExt are kept apart and stored as opaque text.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getGameCoin() {
        return gameCoin;
    }

    /**
     * Takes any int; 0 is not negative, so it counts as a given amount rather than a request to
     * derive one.
     */
    public void setGameCoin(int gameCoin) {
        this.gameCoin = gameCoin;
    }

    public String getAppExt() {
        return appExt;
    }

    public void setAppExt(String appExt) {
        this.appExt = appExt;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBronLevel() {
        return roleBronLevel;
    }

    public void setRoleBronLevel(String roleBronLevel) {
        this.roleBronLevel = roleBronLevel;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }
}
