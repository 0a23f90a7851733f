/*
 * Reads the OAID by binding to a service identified by package, class and action, and querying it
 * through ZteOaidProxy. The bind intent also carries the calling app's package name as an extra.
 * getDeviceId waits on binderQueue for the binder that onServiceConnected delivers, then reads the
 * ID and unbinds in finally. Failures return "". As the connection callback is delivered on the
 * main thread, getDeviceId must run on another thread, or take blocks forever.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrato.gamessdk.modules.GameSdkLogger;
import com.lanrato.gamessdk.modules.deviceid.proxy.zte.ZteOaidProxy;

import java.util.concurrent.LinkedBlockingQueue;

public class ZteDeviceIdHelper extends DeviceIdHelper {

    /**
     * Capacity-one queue carrying the binder from the callback to getDeviceId; put waits while a
     * binder is still unconsumed.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);


    /**
     * Binds the MSA service, with this app's package name as an extra, waits for the binder,
     * reads the OAID, and unbinds. Returns "" on failure.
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
            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
            intent.setAction("com.bun.msa.action.bindto.service");
            // The package name comes from the stored Context, which is why the null check above
            // must come first.
            intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
            //绑定
            boolean isBindSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // false means the system could not bind the service; nothing is awaited or unbound and
            // "" is returned.
            if (isBindSuccess) {
                try {
                    // blocks until onServiceConnected delivers the binder
                    IBinder iBinder = binderQueue.take();
                    ZteOaidProxy zteInterface = new ZteOaidProxy(iBinder);

                    oaid = zteInterface.getOaid();
                    GameSdkLogger.info("ZTEDeviceIDHelper=> getOAID oaid:" + oaid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Unbinds after every successful bind, even when getOaid throws, so the
                    // connection never outlives the call.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception ex) {
            GameSdkLogger.error("ZTEDeviceIDHelper=> getOAID service not found");
            ex.printStackTrace();
        }
        return oaid;
    }


    /**
     * Callbacks arrive on the main thread; onServiceConnected is the only source of binders for
     * binderQueue.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                GameSdkLogger.info("ZTEDeviceIDHelper=> oaid service onServiceConnected");
                // Blocking put keeps the binder instead of dropping it when the queue is full.
                binderQueue.put(iBinder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; a getDeviceId call blocked in take is not released by a disconnect.
            GameSdkLogger.error("ZTEDeviceIDHelper=> oaid service onServiceDisconnected");
        }
    };
}
