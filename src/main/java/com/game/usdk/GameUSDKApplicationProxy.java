/*
 * Singleton that stores the Application at attach time and forwards the attach, configuration,
 * create and terminate calls to an IApplicationListener created by reflection.
 * onAppAttachBaseContext must run first. It is the only method that creates the listener, and
 * until it runs the other methods forward nothing.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.SDKTools;

/**
 * Hands the application's calls to the channel's application, named by APPLICATION_PROXY in
 * config_sdk.properties, and keeps the application for the plug-ins.
 */
public class GameUSDKApplicationProxy {

    private static GameUSDKApplicationProxy instance;
    private Application application;
    private IApplicationListener listener;

    public static synchronized GameUSDKApplicationProxy getInstance() {
        if (instance == null) {
            instance = new GameUSDKApplicationProxy();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        // Reset first, so a repeated attach never keeps an earlier listener when the new class is
        // missing or fails.
        listener = null;
        String className = SDKTools.getAssetPropConfig(base, "config_sdk.properties").get("APPLICATION_PROXY");
        if (className != null && !className.isEmpty()) {
            try {
                // The class needs a public no-argument constructor; any failure is only logged and
                // leaves the proxy forwarding nothing.
                listener = (IApplicationListener) Class.forName(className).newInstance();
            } catch (Exception e) {
                Log.e("GameUSDK", "cannot create application proxy " + className, e);
            }
        }
        if (listener != null) {
            // The listener receives the base context, not the application.
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppCreate(Application app) {
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

    public void onTerminate() {
        if (listener != null) {
            listener.onProxyTerminate();
        }
    }
}
