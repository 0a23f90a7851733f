/*
 * Keeps one random UUID per install. The first instance reads it from the "device_id" preferences
 * file, or makes and stores one if none is there. The process-wide singleton then answers it from
 * memory with no further disk reads.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on first use and kept in the app's preferences.
 */
public class DeviceUUIDFactory {

    private static DeviceUUIDFactory instance;
    private final String uuid;

    private DeviceUUIDFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("device_uuid", null);
        // Null only when nothing was stored yet, such as on first launch or after the app's data
        // is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_uuid", id).apply();
        }
        uuid = id;
    }

    public static synchronized DeviceUUIDFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUUIDFactory(context);
        }
        return instance;
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
