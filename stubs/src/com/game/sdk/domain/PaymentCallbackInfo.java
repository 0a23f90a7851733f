/*
 * Stand-in for the JiuWan channel SDK (com.game.sdk), which cannot be had here: only the members
 * EvmeTecJiuWanSDKPlugin calls.
 */
package com.game.sdk.domain;

public class PaymentCallbackInfo {

    public String cp_order_id;
}
