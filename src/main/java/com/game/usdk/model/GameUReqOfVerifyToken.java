package com.game.usdk.model;

import android.content.Context;

/**
 * The token check request; each field is a POST parameter.
 */
public class GameUReqOfVerifyToken {

    public String puid;
    public String pdata;
    public String ptoken;
    public String pid;

    public GameUReqOfVerifyToken(Context context) {
    }
}
