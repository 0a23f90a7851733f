/*
 * Always-on logging to Android's log: info and error lines go under a fixed tag, and info lines
 * can also go under a tag the caller gives.
 */
package com.lanrato.gamessdk.modules;

import android.util.Log;

public class GameSdkLogger {

    private static final String TAG = "GameSdk";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
