/*
 * Stand-in for the JiuWan channel SDK (com.game.sdk), which cannot be had here: only the members
 * EvmeTecJiuWanSDKPlugin calls.
 */
package com.game.sdk.domain;

public class LoginErrorMsg {

    public String msg;

    public LoginErrorMsg(String msg) {
        this.msg = msg;
    }
}
