/*
 * Stand-in for the SQ channel SDK (com.lanrato.h5gamessdk), which cannot be had here: only the
 * members SQPlatformSDK and SQProxyApplication call.
 * The SDK's application; it keeps itself once created.
 */
package com.lanrato.h5gamessdk;

import android.app.Application;

public class GameSDKApplication extends Application {

    public static GameSDKApplication created;

    @Override
    public void onCreate() {
        super.onCreate();
        created = this;
    }
}
