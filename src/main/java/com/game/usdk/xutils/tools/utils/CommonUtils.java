package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class CommonUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static void showToast(Context context, String msg) {
        ToastUtil.toast(context, msg);
    }

    /**
     * True for a click that comes within 500 ms of the one before.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The IMEI where the app may read it, else the Android id.
     */
    public static String getDeviceId(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            // no permission, or no telephony
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
