/*
 * Each onProxy method forwards to the matching lifecycle method inherited from GameSDKApplication,
 * so whatever calls this object through IApplicationListener can run that base class's setup and
 * teardown at its own application's lifecycle points.
 */
package com.game.usdk.platform;

import android.content.Context;
import android.content.res.Configuration;

import com.game.usdk.interfaces.IApplicationListener;
import com.lanrato.h5gamessdk.GameSDKApplication;

public class SQProxyApplication extends GameSDKApplication implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onProxyCreate() {
        super.onCreate();

    }

    @Override
    public void onProxyTerminate() {
        super.onTerminate();
    }
}
