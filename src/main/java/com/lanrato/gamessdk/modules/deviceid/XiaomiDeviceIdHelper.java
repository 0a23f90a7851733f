/*
 * Gets the OAID by loading a system class by name through reflection, creating it with its
 * no-argument constructor, and calling its getOAID(Context) method.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.content.Context;

import com.lanrato.gamessdk.modules.GameSdkLogger;

import java.lang.reflect.Method;

public class XiaomiDeviceIdHelper extends DeviceIdHelper {

    @Override
    public String getDeviceId() {
        String oaid = "";
        try {
            Class<?> idProviderImpl = Class.forName("com.android.id.impl.IdProviderImpl");
            Object provider = idProviderImpl.newInstance();
            Method getOaid = idProviderImpl.getMethod("getOAID", new Class[]{Context.class});
            // A missing class or method ends in the catch with ""; a null returned by getOAID is
            // passed on as null.
            oaid = (String) getOaid.invoke(provider, new Object[]{context});
            GameSdkLogger.info("XiaomiDeviceIDHelper=> getOAID oaid:" + oaid);
        } catch (Exception ex) {
            ex.printStackTrace();
            GameSdkLogger.info("XiaomiDeviceIDHelper=> getOAID fail");
        }
        return oaid;
    }
}
