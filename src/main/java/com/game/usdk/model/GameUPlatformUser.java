package com.game.usdk.model;

import android.content.Context;

/**
 * The user as the channel platform answers it, before the token check at the game server.
 */
public class GameUPlatformUser {

    private String puid;
    private String puname;
    private String ptoken;
    private String pdata;

    public GameUPlatformUser(Context context) {
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPuname() {
        return puname;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }
}
