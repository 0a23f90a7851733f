/*
 * Detects whether the screen has a notch or display cutout. hasNotchScreen combines several
 * separate checks: a system property and vendor classes read by reflection, a vendor system
 * feature flag, and the standard DisplayCutout API on API 28 and above. The reflective checks
 * catch missing classes or methods and answer 0 or false, so on a device without a given vendor
 * class that check returns false and the next one is tried.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 全面屏、刘海屏屏幕适配相关管理类
 **/

public class LiuhaiMgr {

    /**
     * 是否有刘海屏
     */
    public static boolean hasNotchScreen(Activity activity, Context context) {
        // The checks short-circuit in this order, so later ones, including the reflective calls,
        // run only while earlier ones return false. The cutout check counts as true when
        // isAndroidP returns non-null.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity)
                || hasNotchAtOPPO(context) || hasNotchAtVivo(activity) || isAndroidP(activity) != null;
    }

    /**
     * 是否为小米设备
     */
    public static boolean isXiaomi() {
        // An exact, case-sensitive match on Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 小米设备上通过反射读取整型系统属性，其他设备返回 0
     */
    public static int getInt(String key, Activity activity) {
        // 0 is returned on other manufacturers and after any caught reflection error.
        int result = 0;
        if (isXiaomi()) {
            try {
                ClassLoader cl = activity.getClassLoader();
                // SystemProperties is a hidden platform class, so it is reached by reflection.
                // getInt(key, 0) is static, so the receiver passed to invoke is ignored. A
                // property set to 1 returns 1, and an unset one returns the fallback 0.
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method get = SystemProperties.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = key;
                valueArgs[1] = 0;
                result = (Integer) get.invoke(SystemProperties, valueArgs);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 华为：通过 HwNotchSizeUtil.hasNotchInScreen 判断是否刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // On devices without this class or method, the error is caught and logged, and ret
            // stays false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("liuhai", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("liuhai", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("liuhai", "hasNotchAtHuawei Exception");
        } finally {
            // Returning from finally discards any exception or error thrown above, so this method
            // never throws.
            return ret;
        }
    }

    /**
     * OPPO：通过系统特性 "com.oppo.feature.screen.heteromorphism" 判断是否刘海屏
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // A plain PackageManager lookup with no reflection; it returns false wherever the feature
        // is not declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Flag values for the reflective isFeatureSupport(int) call; hasNotchAtVivo passes VIVO_NOTCH.
     */
    public static final int VIVO_FILLET = 0x00000008;
    public static final int VIVO_NOTCH = 0x00000020;

    /**
     * vivo：通过 android.util.FtFeature 判断是否刘海屏
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("liuhai", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("liuhai", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("liuhai", "hasNotchAtVivo Exception");
        } finally {
            // As in hasNotchAtHuawei, this return in finally discards any throwable, so the method
            // answers false instead of throwing.
            return ret;
        }
    }

    /**
     * Android P 及以上：返回 WindowInsets 中的 DisplayCutout，无刘海时为 null
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        // 对于Android P系统，刘海屏获取使用正常API方式。
        final View decorView = activity.getWindow().getDecorView();
        // The version check comes first because DisplayCutout exists only from API 28.
        // getRootWindowInsets is null until the view is attached to a window, so an early call
        // reports no cutout, and getDisplayCutout is null when the screen has none.
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (rootWindowInsets != null) {
                return rootWindowInsets.getDisplayCutout();
            }
        }
        return null;
    }
}
