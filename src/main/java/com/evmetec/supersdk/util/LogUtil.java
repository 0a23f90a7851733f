/*
 * Writes info-level log lines under one shared tag, optionally prefixed by a caller tag, so
 * log("pay", "ok") gives "pay: ok".
 */
package com.evmetec.supersdk.util;

import android.util.Log;

/**
 * The supersdk's log.
 */
public class LogUtil {

    private static final String TAG = "supersdk";

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }
}
