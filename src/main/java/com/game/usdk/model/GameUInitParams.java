/*
 * Snapshots the init request's values once, at construction: ids and client id from the GameUSDK
 * singleton, the app's package name and the Android release.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.game.usdk.GameUSDK;

/**
 * The init request; each field is a POST parameter.
 */
public class GameUInitParams {

    public String game_id;
    public String pid;
    public String c_game_id;
    public String client_id;
    public String package_name;
    public String os_version;

    /**
     * Later changes to GameUSDK's settings are not picked up; build a new instance to send fresh
     * values.
     */
    public GameUInitParams(Context context) {
        GameUSDK sdk = GameUSDK.getInstance();
        game_id = sdk.getAppId();
        pid = sdk.getInterceptorPid();
        c_game_id = sdk.getChildGameId();
        client_id = sdk.getClientId();
        package_name = context.getPackageName();
        os_version = Build.VERSION.RELEASE;
    }
}
