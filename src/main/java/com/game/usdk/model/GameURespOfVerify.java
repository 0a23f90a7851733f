/*
 * Token check answer: the user's ids and login account in a nested class, plus app_pst and pdata
 * strings, each reached through a getter and setter pair.
 */
package com.game.usdk.model;

/**
 * The token check answer.
 */
public class GameURespOfVerify {

    public static class UserInfo {
        public String uid;
        public String puid;
        public String login_account;
    }

    private UserInfo userinfo;
    private String app_pst;
    private String pdata;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Accessor names keep the underscore, so a bean-based mapper sees the property as app_pst.
     */
    public String getApp_pst() {
        return app_pst;
    }

    public void setApp_pst(String app_pst) {
        this.app_pst = app_pst;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }
}
