/*
 * Each onProxy method forwards to the matching lifecycle method of the inherited _65Application,
 * so a caller holding this object as an IApplicationListener drives that base class from its own
 * lifecycle; attach, configuration change and create also log under a GameApplication label.
 */
package com.game.usdk.platform;

import android.content.Context;
import android.content.res.Configuration;

import com._65.sdk._65Application;
import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.tools.log.LoggerU;

public class XuyangApplication extends _65Application implements IApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
        LoggerU.i("GameApplication.attachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoggerU.i("GameApplication.onProxyConfigurationChanged");
    }

    @Override
    public void onProxyCreate() {
        super.onCreate();
        LoggerU.i("GameApplication.onProxyCreate");
    }

    @Override
    public void onProxyTerminate() {
        // Unlike the other three proxy methods, termination forwards without logging.
        super.onTerminate();
    }
}
