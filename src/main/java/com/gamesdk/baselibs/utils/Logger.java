package com.gamesdk.baselibs.utils;

import android.util.Log;

/**
 * The base library's log. Debug lines are written only while debug is on.
 */
public class Logger {

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void printLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printDebugLog(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void printErrorLog(String tag, String msg) {
        Log.e(tag, msg);
    }
}
