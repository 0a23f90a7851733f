/*
 * Base for the OAID readers: setContext stores the Context that every subclass's getDeviceId
 * reads.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.content.Context;

public abstract class DeviceIdHelper {

    protected Context context;

    public abstract String getDeviceId();

    public void setContext(Context context) {
        this.context = context;
    }
}
