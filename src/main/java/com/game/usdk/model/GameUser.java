/*
 * Holds the logged-in user's uid, token, puid and uname, with a getter and setter for each and no
 * checks; unset fields stay null.
 */
package com.game.usdk.model;

public class GameUser {

    /**
     * All four are Strings; empty and null values are both accepted.
     */
    private String uid;
    private String token;
    private String puid;
    private String uname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
