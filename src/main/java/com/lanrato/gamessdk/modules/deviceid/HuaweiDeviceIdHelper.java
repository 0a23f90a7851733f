/*
 * Reads the OAID by binding to a vendor identifier service and querying it through
 * HuaweiOaidProxy. getDeviceId sets an explicit component and action, binds, and blocks on
 * binderQueue until onServiceConnected supplies the IBinder, then reads the ID and always unbinds
 * afterwards. Any failure returns "". Because the connection callback runs on the main thread,
 * getDeviceId has to be called off the main thread, otherwise take never returns.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrato.gamessdk.modules.GameSdkLogger;
import com.lanrato.gamessdk.modules.deviceid.proxy.huawei.HuaweiOaidProxy;

import java.util.concurrent.LinkedBlockingQueue;

public class HuaweiDeviceIdHelper extends DeviceIdHelper {

    /**
     * Single-slot queue that carries the binder from the callback thread to the waiting
     * getDeviceId; put blocks while a binder is still unconsumed.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);


    /**
     * Result is the proxy's OAID, or "" if the Context is null, the bind fails, or an exception is
     * thrown anywhere.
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
            intent.setComponent(new ComponentName("com.huawei.hwid", "com.huawei.hms.opendeviceidentifier.OpenDeviceIdentifierBindService"));
            intent.setAction("com.uodis.opendevice.OPENIDS_SERVICE");
            // A false result means the system found no service to bind, so nothing is awaited or
            // unbound and "" is returned.
            boolean isBindSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (isBindSuccess) {
                try {
                    // blocks until onServiceConnected delivers the binder
                    IBinder iBinder = binderQueue.take();
                    HuaweiOaidProxy huaweiInterface = new HuaweiOaidProxy(iBinder);

                    oaid = huaweiInterface.getOaid();
                    // isTrackLimited is a second remote call made only for this log line; oaid is
                    // already assigned, so if it throws, the catch below still lets the method
                    // return that ID.
                    GameSdkLogger.info("HWDeviceIDHelper=> getOAID oaid:" + oaid + ",boos:" + huaweiInterface.isTrackLimited());
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // In finally so the binding is dropped whether or not the proxy calls throw;
                    // reached only after a successful bind.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception ex) {
            GameSdkLogger.error("HWDeviceIDHelper=> getOAID hw service not found");
            ex.printStackTrace();
        }
        return oaid;
    }


    /**
     * onServiceConnected runs on the main thread and forwards the binder to getDeviceId through
     * binderQueue.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                GameSdkLogger.info("HWDeviceIDHelper=> hw oaid service onServiceConnected");
                // Blocking put keeps the binder rather than discarding it if the slot is occupied.
                binderQueue.put(iBinder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Left empty: getDeviceId unbinds itself and does not watch for disconnects.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
