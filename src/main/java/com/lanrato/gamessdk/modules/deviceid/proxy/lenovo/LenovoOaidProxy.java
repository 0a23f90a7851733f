/*
 * Binder client whose transaction code 1 takes no arguments and returns the OAID as a string.
 */
package com.lanrato.gamessdk.modules.deviceid.proxy.lenovo;

import android.os.IBinder;
import android.os.RemoteException;

import com.lanrato.gamessdk.modules.deviceid.proxy.AidlProxy;

public class LenovoOaidProxy extends AidlProxy {

    public LenovoOaidProxy(IBinder remote) {
        super(remote, "com.zui.deviceidservice.IDeviceidInterface");
    }

    public String getOaid() throws RemoteException {
        return readString(1);
    }
}
