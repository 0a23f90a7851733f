package com.game.usdk;

import android.content.Context;
import android.util.Log;

import com.game.usdk.xutils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the channel plug-ins named in config_sdk.properties: USER_PLUGIN for type 1, PAY_PLUGIN
 * for type 2. Each class gets one instance, so one platform can serve both types.
 */
public class PluginFactory {

    public static final int TYPE_USER = 1;
    public static final int TYPE_PAY = 2;

    private static PluginFactory instance;
    private final Map<String, Object> plugins = new HashMap<>();

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Null when no class is named for the type or it cannot be made.
     */
    public synchronized Object initPlugin(int type) {
        Context context = GameUSDKApplicationProxy.getInstance().getApplication();
        if (context == null) {
            context = GameUSDK.getInstance().getContext();
        }
        String key = type == TYPE_USER ? "USER_PLUGIN" : type == TYPE_PAY ? "PAY_PLUGIN" : null;
        String className = key == null || context == null ? null
                : SDKTools.getAssetPropConfig(context, "config_sdk.properties").get(key);
        if (className == null || className.isEmpty()) {
            Log.e("PluginFactory", "no plug-in configured for type " + type);
            return null;
        }
        Object plugin = plugins.get(className);
        if (plugin == null) {
            try {
                plugin = Class.forName(className).getConstructor(Context.class).newInstance(context);
                plugins.put(className, plugin);
            } catch (Exception e) {
                Log.e("PluginFactory", "cannot create plug-in " + className, e);
            }
        }
        return plugin;
    }
}
