/*
 * Binder client whose code 1 takes the package name, the signature and the id type as three
 * strings, written in that order, and returns the requested id.
 */
package com.lanrato.gamessdk.modules.deviceid.proxy.oppo;

import android.os.IBinder;
import android.os.RemoteException;

import com.lanrato.gamessdk.modules.deviceid.proxy.AidlProxy;

public class OppoOaidProxy extends AidlProxy {

    public OppoOaidProxy(IBinder remote) {
        super(remote, "com.heytap.openid.IOpenID");
    }

    public String getOpenId(String pkgName, String sign, String type) throws RemoteException {
        return readString(1, pkgName, sign, type);
    }
}
