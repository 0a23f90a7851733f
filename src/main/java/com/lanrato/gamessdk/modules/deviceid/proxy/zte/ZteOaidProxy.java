/*
 * Binder client that reads the OAID through transaction code 3 with no arguments and returns the
 * reply's string unchanged, which may be null.
 */
package com.lanrato.gamessdk.modules.deviceid.proxy.zte;

import android.os.IBinder;
import android.os.RemoteException;

import com.lanrato.gamessdk.modules.deviceid.proxy.AidlProxy;

public class ZteOaidProxy extends AidlProxy {

    public ZteOaidProxy(IBinder remote) {
        super(remote, "com.bun.lib.MsaIdInterface");
    }

    public String getOaid() throws RemoteException {
        return readString(3);
    }
}
