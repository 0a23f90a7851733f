/*
 * Shows short toasts from any thread by posting to the main looper; a null context is dropped
 * without a toast.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows a short toast on the main thread, from any thread.
     */
    public static void toast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // A handler on the main looper lets callers on worker threads show a toast, which needs a
        // looper thread to run on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
