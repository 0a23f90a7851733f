/*
 * Binder client for one maker's id service. Code 1 returns the OAID string, and code 2 returns an
 * int that is read as a limited-tracking flag, where nonzero means true.
 */
package com.lanrato.gamessdk.modules.deviceid.proxy.huawei;

import android.os.IBinder;
import android.os.RemoteException;

import com.lanrato.gamessdk.modules.deviceid.proxy.AidlProxy;

public class HuaweiOaidProxy extends AidlProxy {

    public HuaweiOaidProxy(IBinder remote) {
        super(remote, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
    }

    public String getOaid() throws RemoteException {
        return readString(1);
    }

    public boolean isTrackLimited() throws RemoteException {
        return readBoolean(2);
    }
}
