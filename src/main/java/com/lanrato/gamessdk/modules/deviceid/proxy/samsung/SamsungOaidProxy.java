/*
 * Binder client that reads the OAID through transaction code 1 with no arguments; a remote failure
 * reaches the caller as RemoteException.
 */
package com.lanrato.gamessdk.modules.deviceid.proxy.samsung;

import android.os.IBinder;
import android.os.RemoteException;

import com.lanrato.gamessdk.modules.deviceid.proxy.AidlProxy;

public class SamsungOaidProxy extends AidlProxy {

    public SamsungOaidProxy(IBinder remote) {
        super(remote, "com.samsung.android.deviceidservice.IDeviceIdService");
    }

    public String getOaid() throws RemoteException {
        return readString(1);
    }
}
