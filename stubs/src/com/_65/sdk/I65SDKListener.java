/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk), which cannot be had here: only the members
 * XuyangPlatformSDK and XuyangApplication call.
 */
package com._65.sdk;

public interface I65SDKListener {

    void onInitResult(int code, String feature);

    void onLoginResult(int code, String feature);

    void onPayResult(int code, String feature);

    void onLogoutResult(int code, String feature);

    void onExit(int code, String feature);

    void onSwitchAccount(int code, String feature);

    void onAntiAddiction(int code, String feature);

    void onResult(int code, String feature);
}
