/*
 * Shows short toasts with SdkConfig's context, posting them to the main looper when called from
 * another thread.
 */
package com.evmetec.supersdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evmetec.supersdk.core.SdkConfig;

/**
 * Toasts through the SDK's context, from any thread.
 */
public class ToastUtil {

    public static void show(final String msg) {
        // On the main thread the toast shows at once; elsewhere it is posted, since Toast needs a
        // thread with a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(SdkConfig.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            showOnUiThread(msg);
        }
    }

    public static void showOnUiThread(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkConfig.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
