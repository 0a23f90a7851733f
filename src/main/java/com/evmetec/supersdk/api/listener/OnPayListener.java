/*
 * Receives pay results, which AbsSdkPlugin's notify methods post to the main looper.
 */
package com.evmetec.supersdk.api.listener;

public interface OnPayListener {

    void onPaySuccess();

    void onPayFailed(String msg);
}
