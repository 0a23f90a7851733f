/*
 * Holds a signed-in user, built from the server's user data by createUsdkUserInfo.
 * SdkConfig.setUser copies it into static fields. Missing JSON fields arrive as empty strings, not
 * null.
 */
package com.evmetec.supersdk.api.entity;

/**
 * The signed-in user. token is the app token, tokenInner the SDK server's session token.
 */
public class UserInfo {

    private String userId;
    private String userName;
    private String nickName;
    /**
     * Epoch seconds as text; SdkConfig.setUser parses it and falls back to the current time when
     * it isn't a number.
     */
    private String unixTime;
    /**
     * Filled from the JSON field token; SdkConfig keeps it as getToken.
     */
    private String tokenInner;
    /**
     * Filled from apptoken; SdkConfig keeps it as getSessionToken.
     */
    private String token;
    /**
     * True only when the server's isappreg is 1.
     */
    private boolean newUser;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public String getTokenInner() {
        return tokenInner;
    }

    public void setTokenInner(String tokenInner) {
        this.tokenInner = tokenInner;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
