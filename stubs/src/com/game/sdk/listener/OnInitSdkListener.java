/*
 * Stand-in for the JiuWan channel SDK (com.game.sdk), which cannot be had here: only the members
 * EvmeTecJiuWanSDKPlugin calls.
 */
package com.game.sdk.listener;

public interface OnInitSdkListener {

    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
