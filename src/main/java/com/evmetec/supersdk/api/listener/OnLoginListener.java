/*
 * Receives login results, which AbsSdkPlugin's notify methods post to the main looper.
 */
package com.evmetec.supersdk.api.listener;

import com.evmetec.supersdk.api.entity.UserInfo;

public interface OnLoginListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String msg);
}
