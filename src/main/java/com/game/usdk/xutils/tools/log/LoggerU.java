package com.game.usdk.xutils.tools.log;

import android.util.Log;

/**
 * The SDK's log. Debug and info lines are written only while debug is on.
 */
public class LoggerU {

    private static final String TAG = "GameUSDK";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
