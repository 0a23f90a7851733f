/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk), which cannot be had here: only the members
 * XuyangPlatformSDK and XuyangApplication call.
 * Sign-in answers with the account named by the system property "sdk.account".
 */
package com._65.sdk.plugin;

import android.app.Activity;

import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class _65User {

    private static final _65User instance = new _65User();
    public final List<UserExtraData> submitted = new ArrayList<>();
    public boolean floatWindowShown;

    public static _65User getInstance() {
        return instance;
    }

    /**
     * No sign-in page appears, unlike the channel SDK; the answer rests on sdk.account alone, with
     * a new random token.
     */
    public void login() {
        final String account = System.getProperty("sdk.account", "");
        if (account.isEmpty()) {
            _65SDK.getInstance().answer(l -> l.onLoginResult(5, "login cancelled"));
            return;
        }
        final String token = UUID.randomUUID().toString();
        _65SDK.getInstance().answer(l -> l.onLoginResult(4, "{\"s_uid\":\"xy_" + account + "\",\"c_uid\":\"" + account
                + "\",\"s_token\":\"" + token + "\"}"));
    }

    public void logout() {
        _65SDK.getInstance().answer(l -> l.onLogoutResult(8, ""));
    }

    public void switchLogin() {
        _65SDK.getInstance().answer(l -> l.onSwitchAccount(35, ""));
    }

    public void exit() {
        _65SDK.getInstance().answer(l -> l.onExit(8, ""));
    }

    public void submitExtraData(UserExtraData data) {
        submitted.add(data);
    }

    public void hideSdkFloatWindow() {
        floatWindowShown = false;
    }

    /**
     * Sets a flag only; no floating window appears.
     */
    public void showSdkFloatWindow() {
        floatWindowShown = true;
    }

    public void goToChannelGameCenter(Activity activity) {
        _65SDK.getInstance().calls.add("gameCenter");
    }
}
