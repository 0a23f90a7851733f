/*
 * Thin static reads and writes on a SharedPreferences file that the caller names, opened in
 * private mode on every call. Writes use apply(), so the new value is visible at once in memory
 * and reaches disk in the background.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;

/**
 * Values kept in the named SharedPreferences file.
 */
public class DBUtil {

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void setString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
