/*
 * Process-wide cache of the device's OAID. getInstance builds one manager on the application
 * context. getDeviceIds answers a cached id at once on the caller's thread; otherwise it starts a
 * thread that picks a helper by Build.MANUFACTURER, asks it for the id and caches a non-empty
 * result. On that path the listener is called on the worker thread, not the main thread. init is
 * the same read with no listener and only fills the cache.
 */
package com.lanrato.gamessdk.modules.third;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrato.gamessdk.modules.GameSdkLogger;
import com.lanrato.gamessdk.modules.deviceid.AsusDeviceIdHelper;
import com.lanrato.gamessdk.modules.deviceid.DeviceIdHelper;
import com.lanrato.gamessdk.modules.deviceid.HuaweiDeviceIdHelper;
import com.lanrato.gamessdk.modules.deviceid.LenovoDeviceIdHelper;
import com.lanrato.gamessdk.modules.deviceid.OppoDeviceIdHelper;
import com.lanrato.gamessdk.modules.deviceid.SamsungDeviceIdHelper;
import com.lanrato.gamessdk.modules.deviceid.VivoDeviceIdHelper;
import com.lanrato.gamessdk.modules.deviceid.XiaomiDeviceIdHelper;
import com.lanrato.gamessdk.modules.deviceid.ZteDeviceIdHelper;

/**
 * Reads the device's OAID through the maker's id service. The helpers wait for a binder that
 * arrives on the main thread, so every read runs on a worker thread.
 */
public class OAIDManager {

    public interface AppIdsUpdater {
        void onError(String e);

        void onReturnOAID(String oaid);
    }

    private static OAIDManager instance;

    private final Context context;
    /**
     * Empty means not read yet. volatile makes a value written by the worker thread visible to
     * later callers on any thread.
     */
    private volatile String oaid = "";

    private OAIDManager(Context context) {
        Context app = context.getApplicationContext();
        // The application context outlives any activity passed in; the raw context is the fallback
        // when getApplicationContext returns null.
        this.context = app != null ? app : context;
    }

    public static synchronized OAIDManager getInstance(Context context) {
        if (instance == null) {
            instance = new OAIDManager(context);
        }
        return instance;
    }

    /**
     * Starts one background read and keeps its result.
     */
    public void init(Context context) {
        getDeviceIds(null);
    }

    /**
     * Answers a kept id at once, else reads it on a worker thread and answers from there.
     */
    public void getDeviceIds(final AppIdsUpdater updater) {
        // Only a successful read stops later reads. Two calls made before the first read ends each
        // start their own thread.
        if (!TextUtils.isEmpty(oaid)) {
            if (updater != null) {
                updater.onReturnOAID(oaid);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdHelper helper = helperFor(Build.MANUFACTURER);
                // The error text starts as the unsupported-maker case and is replaced once a
                // helper exists, so a logged failure shows which step came back empty.
                String error = "unsupported manufacturer: " + Build.MANUFACTURER;
                String id = "";
                if (helper != null) {
                    helper.setContext(context);
                    id = helper.getDeviceId();
                    error = "no OAID from " + Build.MANUFACTURER;
                }
                if (!TextUtils.isEmpty(id)) {
                    oaid = id;
                    if (updater != null) {
                        updater.onReturnOAID(id);
                    }
                } else {
                    GameSdkLogger.error(error);
                    if (updater != null) {
                        updater.onError(error);
                    }
                }
            }
        }, "oaid").start();
    }

    private static DeviceIdHelper helperFor(String manufacturer) {
        // The maker name is lower-cased before matching, so case differences do not matter, and
        // several names share one helper. A null maker becomes the empty string and falls to
        // default, which gives null.
        switch (manufacturer == null ? "" : manufacturer.toLowerCase()) {
            case "asus":
                return new AsusDeviceIdHelper();
            case "huawei":
            case "honor":
                return new HuaweiDeviceIdHelper();
            case "lenovo":
            case "motorola":
                return new LenovoDeviceIdHelper();
            case "oppo":
            case "oneplus":
            case "realme":
                return new OppoDeviceIdHelper();
            case "samsung":
                return new SamsungDeviceIdHelper();
            case "vivo":
                return new VivoDeviceIdHelper();
            case "xiaomi":
            case "redmi":
            case "blackshark":
                return new XiaomiDeviceIdHelper();
            case "zte":
            case "nubia":
                return new ZteDeviceIdHelper();
            default:
                return null;
        }
    }
}
