/*
 * Reads the device's OAID by binding to a vendor identifier service and querying it through
 * AsusOaidProxy. getDeviceId binds with an explicit component and action, then waits on
 * binderQueue until the ServiceConnection callback hands over the IBinder. It reads the ID and
 * unbinds in a finally block. A refused bind, a missing Context or any thrown exception leaves the
 * result as "". The connection callback is delivered on the main thread, so getDeviceId must be
 * called from another thread or the wait never ends.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrato.gamessdk.modules.GameSdkLogger;
import com.lanrato.gamessdk.modules.deviceid.proxy.asus.AsusOaidProxy;

import java.util.concurrent.LinkedBlockingQueue;

public class AsusDeviceIdHelper extends DeviceIdHelper {

    /**
     * Hand-off point between the connection callback and getDeviceId; with capacity one it holds a
     * single binder, and a put made while one is still unconsumed waits.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);


    /**
     * Returns the proxy's OAID text, or "" when no Context is set, the bind is refused, or any
     * step throws.
     */
    @Override
    public String getDeviceId() {
        String oaid = "";
        if (context == null) {
            GameSdkLogger.error("context is NULL！");
            return oaid;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
            intent.setAction("com.asus.msa.action.ACCESS_DID");
            // BIND_AUTO_CREATE starts the service if it is not running; false means the system
            // could not bind it, and the method returns "" without waiting or unbinding.
            boolean isBindSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (isBindSuccess) {
                try {
                    // blocks until onServiceConnected delivers the binder
                    IBinder iBinder = binderQueue.take();
                    AsusOaidProxy asusInterface = new AsusOaidProxy(iBinder);

                    oaid = asusInterface.getOaid();
                    GameSdkLogger.info("AsusDeviceIDHelper=> getOAID oaid:" + oaid);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unbinding in finally releases the connection even when the proxy call
                    // throws; it sits on the bind-success path only, because unbinding a
                    // connection that was never registered throws.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception ex) {
            GameSdkLogger.error("AsusDeviceIDHelper=> getOAID service not found");
            ex.printStackTrace();
        }
        return oaid;
    }


    /**
     * Its callbacks arrive on the main thread, and onServiceConnected passes the binder to the
     * getDeviceId call that is blocked in take.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                GameSdkLogger.info("AsusDeviceIDHelper=> oaid service onServiceConnected");
                // put waits while the queue is full instead of dropping the binder, as offer
                // would.
                binderQueue.put(iBinder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; a getDeviceId call still blocked in take is not woken here.
            GameSdkLogger.error("AsusDeviceIDHelper=> oaid service onServiceDisconnected");
        }
    };
}
