/*
 * Maps resource names to ids at run time through getIdentifier in the context's own package. A
 * name that matches nothing yields 0, so callers must treat 0 as missing.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the context's package.
 */
public class ResUtil {

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int view(Context context, String name) {
        return id(context, name, "id");
    }

    public static int style(Context context, String name) {
        return id(context, name, "style");
    }
}
