/*
 * Stand-in for a device maker's OAID binder service (Asus, Huawei, Lenovo, Oppo, Samsung, ZTE),
 * which only exists on that maker's system image. It answers the AIDL transaction that the
 * matching proxy makes with the id it is given, and keeps the transactions and string arguments
 * it received.
 */
package oaid.service;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class VendorIdService extends Binder {

    private final String descriptor;
    private final int idCode;
    private final String id;
    private final boolean trackLimited;
    public final List<String> received = new ArrayList<>();
    public final List<Integer> codes = new ArrayList<>();

    /** idCode: the transaction that answers the id; any other one answers the track-limit flag. */
    public VendorIdService(String descriptor, int idCode, String id, boolean trackLimited) {
        this.descriptor = descriptor;
        this.idCode = idCode;
        this.id = id;
        this.trackLimited = trackLimited;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(descriptor);
        codes.add(code);
        while (data.dataAvail() > 0) {
            received.add(data.readString());
        }
        reply.writeNoException();
        if (code == idCode) {
            reply.writeString(id);
        } else {
            reply.writeInt(trackLimited ? 1 : 0);
        }
        return true;
    }
}
