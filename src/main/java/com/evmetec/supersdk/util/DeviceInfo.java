/*
 * Reads device and app facts from Android system services and forwards a payment to the plug-in
 * held by SdkConfig. Where a lookup can fail, the getter returns a fixed fallback instead of
 * throwing. The three IMEI getters share one helper that differs only in SIM slot, and the two
 * version getters share one package lookup. isNetworkAvailable reuses getNetType with SdkConfig's
 * context.
 */
package com.evmetec.supersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evmetec.supersdk.api.entity.PayInfo;
import com.evmetec.supersdk.core.SdkConfig;
import com.evmetec.supersdk.impl.AbsSdkPlugin;
import com.evmetec.supersdk.impl.DefaultSdkPlugin;

import java.util.Locale;

/**
 * The device, as the SDK server's requests carry it, and the hand-off of a payment to the plug-in.
 */
public class DeviceInfo {

    /**
     * Any exception from the lookup and a null IMEI both give "", so callers never receive null.
     */
    private static String imei(Context context, int slot) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        return imei(context, 0);
    }

    public static String getImei2(Context context) {
        return imei(context, 1);
    }

    public static String getImei3(Context context) {
        return imei(context, 2);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetType(Context context) {
        // getActiveNetworkInfo is null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo has versionCode 0 and versionName null, so the version getters
            // do not throw for an unknown package.
            return new PackageInfo();
        }
    }

    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getRegion(Context context) {
        // Only the first locale of the list counts, and getCountry gives "" when that locale names
        // no country.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable() {
        // Takes SdkConfig's context, not a parameter, so SdkConfig must hold a context before this
        // is called.
        return !"none".equals(getNetType(SdkConfig.getContext()));
    }

    public static void launchPayment(Activity activity, PayInfo payInfo) {
        SdkConfig.getPlugin().pay(activity, payInfo);
    }

    /**
     * True for the SDK's own plug-in, whose pay needs only the order id.
     */
    public static boolean isPluginReady(AbsSdkPlugin plugin) {
        // instanceof also matches subclasses of DefaultSdkPlugin and is false for null.
        return plugin instanceof DefaultSdkPlugin;
    }
}
