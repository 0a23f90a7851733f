/*
 * Stand-in for the one-key phone login service (com.chuanglan.shanyan_sdk), which cannot be had
 * here: only the members ThirdLoginManager calls.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ShanyanInitListener {

    void getInitStatus(int code, String result);
}
