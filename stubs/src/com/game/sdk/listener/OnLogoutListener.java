/*
 * Stand-in for the JiuWan channel SDK (com.game.sdk), which cannot be had here: only the members
 * EvmeTecJiuWanSDKPlugin calls.
 */
package com.game.sdk.listener;

public interface OnLogoutListener {

    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
