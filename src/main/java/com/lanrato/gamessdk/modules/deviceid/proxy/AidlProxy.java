/*
 * Base for hand-written binder clients. A subclass passes the remote binder and the interface
 * descriptor, then calls readString or readBoolean with a transaction code. call builds the
 * request parcel and returns the reply positioned just after its exception header.
 */
package com.lanrato.gamessdk.modules.deviceid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a vendor's id service: writes the interface token and the string arguments,
 * makes the transaction and reads the answer, as the service's AIDL interface publishes it.
 */
public abstract class AidlProxy {

    private final IBinder remote;
    private final String descriptor;

    protected AidlProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Ownership: on success the caller must recycle the returned reply, and on failure it is
     * recycled here before the rethrow. The request parcel is recycled in every case.
     */
    private Parcel call(int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (String arg : args) {
                data.writeString(arg);
            }
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply, so callers get an
            // exception instead of reading the wrong fields.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected String readString(int code, String... args) throws RemoteException {
        Parcel reply = call(code, args);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    protected boolean readBoolean(int code) throws RemoteException {
        Parcel reply = call(code);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }
}
