/*
 * Reads the OAID by binding to a vendor identifier service, named by package and class, and
 * querying it through SamsungOaidProxy. getDeviceId binds, logs whether the bind succeeded, waits
 * in binderQueue.take for the binder from onServiceConnected, reads the ID, and unbinds in
 * finally. Failures return "". The connection callback runs on the main thread, so the method must
 * be called from a background thread or the wait never completes.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrato.gamessdk.modules.GameSdkLogger;
import com.lanrato.gamessdk.modules.deviceid.proxy.samsung.SamsungOaidProxy;

import java.util.concurrent.LinkedBlockingQueue;

public class SamsungDeviceIdHelper extends DeviceIdHelper {

    /**
     * Single-capacity queue passing the binder from the callback to getDeviceId; a put while it is
     * full waits.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);


    /**
     * Gives the proxy's OAID, or "" when the Context is null, binding is refused, or something
     * throws.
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
            // Component given as package and class, with no action; that pair alone picks the
            // service.
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            //绑定
            boolean isBindSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Logged before the check, so a refused bind still leaves isBindSuccess=false in the
            // log.
            GameSdkLogger.info("SamsungDeviceIDHelper", "getOAID isBindSuccess=" + isBindSuccess);
            if (isBindSuccess) {
                try {
                    // blocks until onServiceConnected delivers the binder
                    IBinder iBinder = binderQueue.take();
                    SamsungOaidProxy oaidInterface = new SamsungOaidProxy(iBinder);

                    oaid = oaidInterface.getOaid();
                    GameSdkLogger.info("SamsungDeviceIDHelper=> getOAID oaid:" + oaid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The finally unbinds after every successful bind, including when getOaid
                    // throws.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception ex) {
            GameSdkLogger.error("SamsungDeviceIDHelper=> getOAID service not found");
            ex.printStackTrace();
        }
        return oaid;
    }


    /**
     * Both callbacks run on the main thread; onServiceConnected is what unblocks getDeviceId.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                GameSdkLogger.info("SamsungDeviceIDHelper=> oaid service onServiceConnected");
                // Waiting put, so the binder is kept even if the slot is briefly full.
                binderQueue.put(iBinder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Empty: the connection is closed by getDeviceId, not tracked here.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
