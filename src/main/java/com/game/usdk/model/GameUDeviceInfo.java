/*
 * Gathers brand, model, Android release and a DeviceUUIDFactory client id into a JSON object at
 * construction; getDeviceInfo returns it as JSON text.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;

/**
 * The device as the order request carries it.
 */
public class GameUDeviceInfo {

    private final JSONObject info = new JSONObject();

    public GameUDeviceInfo(Context context) {
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("client_id", DeviceUUIDFactory.getInstance(context).getDeviceUUID());
    }

    /**
     * Reads nothing anew: each call serializes the values taken at construction.
     */
    public String getDeviceInfo() {
        return info.toString();
    }
}
