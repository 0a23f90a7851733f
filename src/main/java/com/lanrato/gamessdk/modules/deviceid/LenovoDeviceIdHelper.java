/*
 * Reads the OAID by binding to a vendor identifier service, identified by package and class only,
 * and querying it through LenovoOaidProxy. getDeviceId binds, waits in binderQueue.take until the
 * connection callback supplies the binder, reads the ID, and unbinds in finally. Failures return
 * "". The callback is delivered on the main thread, so the method must run on a worker thread or
 * it blocks forever.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrato.gamessdk.modules.GameSdkLogger;
import com.lanrato.gamessdk.modules.deviceid.proxy.lenovo.LenovoOaidProxy;

import java.util.concurrent.LinkedBlockingQueue;

public class LenovoDeviceIdHelper extends DeviceIdHelper {

    /**
     * Holds at most one binder handed from onServiceConnected to getDeviceId; a second put waits
     * until the first is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);


    /**
     * Yields the proxy's OAID, or "" for a null Context, a refused bind, or any exception.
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
            // Explicit package and class name with no action set; the component alone selects the
            // service.
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            //绑定
            boolean isBindSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Logged before the branch so a refused bind is visible as isBindSuccess=false even
            // though no other message follows.
            GameSdkLogger.info("LenovoDeviceIDHelper", "getOAID isBindSuccess=" + isBindSuccess);
            if (isBindSuccess) {
                try {
                    // blocks until onServiceConnected delivers the binder
                    IBinder iBinder = binderQueue.take();
                    LenovoOaidProxy lenovoInterface = new LenovoOaidProxy(iBinder);

                    oaid = lenovoInterface.getOaid();
                    GameSdkLogger.info("LenovoDeviceIDHelper=> getOAID oaid:" + oaid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs after every successful bind, including when getOaid throws, so the
                    // connection is never left open.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception ex) {
            GameSdkLogger.error("LenovoDeviceIDHelper=> getOAID service not found");
            ex.printStackTrace();
        }
        return oaid;
    }

    /**
     * Connection callbacks run on the main thread; onServiceConnected is the only producer for
     * binderQueue.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                GameSdkLogger.info("LenovoDeviceIDHelper=> oaid service onServiceConnected");
                // put waits for space instead of dropping the binder when the queue is full.
                binderQueue.put(iBinder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // No handling needed: getDeviceId unbinds once it has read the ID.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
