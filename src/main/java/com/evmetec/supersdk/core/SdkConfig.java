/*
 * Holds the supersdk's process-wide state in static fields. init must run first: it binds the
 * activity, loads the properties asset and creates the plug-in by reflection. It then shows the
 * splash, if one is named, and calls onApplicationCreate. After that, plug-ins and callers read
 * the app settings, the bound activity and the signed-in user from here. setUser writes the user
 * fields, and setUser(null) clears them.
 */
package com.evmetec.supersdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmetec.supersdk.api.entity.UserInfo;
import com.evmetec.supersdk.impl.AbsSdkPlugin;
import com.evmetec.supersdk.impl.AbsSplashPlugin;
import com.evmetec.supersdk.impl.DefaultSdkPlugin;
import com.evmetec.supersdk.util.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The supersdk's state: the settings of the asset supersdk.properties (APP_ID, APP_KEY, CHANNEL_ID,
 * PLUGIN, SPLASH), the plug-in, the bound activity and the signed-in user.
 */
public class SdkConfig {

    /**
     * The application context; null until init runs.
     */
    private static Context context;
    private static AbsSdkPlugin plugin;
    private static Activity activity;
    private static long appId;
    /**
     * Starts as "" and init sets it from a default of "", so it is never null.
     */
    private static String appKey = "";
    private static String channelId = "";
    /**
     * The user fields stay null until setUser receives a user, and go back to null on logout.
     */
    private static String userId;
    private static String userName;
    private static String token;
    private static String sessionToken;
    private static long timestamp;

    /**
     * Reads the settings, creates the plug-in they name (DefaultSdkPlugin when none) and shows the
     * splash plug-in when one is named.
     */
    public static void init(Activity activity) {
        // Plug-ins are built on the application context, which outlives the activity passed in.
        context = activity.getApplicationContext();
        // Bound before the plug-in is created, so its constructor and onApplicationCreate can
        // already see the activity.
        bindActivity(activity);
        Properties config = new Properties();
        // When the asset is missing or unreadable, the failure is only logged and the defaults
        // apply: APP_ID 0, empty key and channel, DefaultSdkPlugin and no splash.
        try (InputStream in = context.getAssets().open("supersdk.properties")) {
            config.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            LogUtil.print("supersdk.properties not read: " + e);
        }
        // A non-numeric APP_ID throws NumberFormatException out of init; surrounding spaces are
        // trimmed first.
        appId = Long.parseLong(config.getProperty("APP_ID", "0").trim());
        appKey = config.getProperty("APP_KEY", "").trim();
        channelId = config.getProperty("CHANNEL_ID", "").trim();
        try {
            // PLUGIN must name a class with a public (Context) constructor. A missing class or
            // constructor becomes IllegalStateException, and a class that isn't an AbsSdkPlugin
            // fails with ClassCastException instead.
            plugin = (AbsSdkPlugin) Class.forName(config.getProperty("PLUGIN", DefaultSdkPlugin.class.getName()).trim())
                    .getConstructor(Context.class).newInstance(context);
            String splash = config.getProperty("SPLASH", "").trim();
            if (!TextUtils.isEmpty(splash)) {
                ((AbsSplashPlugin) Class.forName(splash).getConstructor(Context.class).newInstance(activity)).show();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("supersdk plug-in not created", e);
        }
        // Called last, after the settings are read and the splash is shown, on the activity's
        // application.
        plugin.onApplicationCreate(activity.getApplication());
    }

    public static Context getContext() {
        return context;
    }

    public static AbsSdkPlugin getPlugin() {
        return plugin;
    }

    /** The plug-in, which carries the sdk id and name. */
    public static AbsSdkPlugin getSdkInfo() {
        return plugin;
    }

    public static long getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static int getSdkVersionCode() {
        return SdkConstants.SDK_VERSION_CODE;
    }

    public static String getSdkVersionName() {
        return SdkConstants.SDK_VERSION_NAME;
    }

    public static void bindActivity(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    /** Keeps the signed-in user; null signs out. */
    public static void setUser(UserInfo user) {
        // Tokens cross over: UserInfo.tokenInner becomes token and UserInfo.token becomes
        // sessionToken.
        userId = user == null ? null : user.getUserId();
        userName = user == null ? null : user.getUserName();
        token = user == null ? null : user.getTokenInner();
        sessionToken = user == null ? null : user.getToken();
        try {
            // "1700000000" is kept as is. null user gives 0, and unreadable text such as "" gives
            // the current epoch seconds.
            timestamp = user == null ? 0 : Long.parseLong(user.getUnixTime());
        } catch (NumberFormatException e) {
            timestamp = System.currentTimeMillis() / 1000;
        }
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getToken() {
        return token;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static long getTimestamp() {
        return timestamp;
    }
}
