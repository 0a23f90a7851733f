/*
 * Asks the service for the OAID with transaction code 3 and no arguments; the code must match the
 * method order the service publishes.
 */
package com.lanrato.gamessdk.modules.deviceid.proxy.asus;

import android.os.IBinder;
import android.os.RemoteException;

import com.lanrato.gamessdk.modules.deviceid.proxy.AidlProxy;

public class AsusOaidProxy extends AidlProxy {

    public AsusOaidProxy(IBinder remote) {
        super(remote, "com.asus.msa.SupplementaryDID.IDidAidlInterface");
    }

    public String getOaid() throws RemoteException {
        return readString(3);
    }
}
