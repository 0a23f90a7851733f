/*
 * Reads the OAID by binding to a vendor identifier service and calling getOpenId on OppoOaidProxy.
 * Unlike plain getOaid calls, this request carries the app's package name and a SHA1 hash of its
 * first signing certificate, built by getSignHash. getDeviceId binds, blocks on binderQueue until
 * onServiceConnected delivers the binder, then computes the hash and makes the call while still
 * bound, and finally unbinds. Failures yield "". The callback arrives on the main thread, so
 * getDeviceId must not run there.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;

import com.lanrato.gamessdk.modules.GameSdkLogger;
import com.lanrato.gamessdk.modules.deviceid.proxy.oppo.OppoOaidProxy;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;

public class OppoDeviceIdHelper extends DeviceIdHelper {

    /**
     * One-slot hand-off from the connection callback to getDeviceId; put waits while a binder is
     * still queued.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);


    // SHA1 of the app's first signing certificate, as lowercase hex
    private String getSignHash() {
        String encSign = "";
        try {
            // Looks up this app's own package; only the first signature is hashed, and a null or
            // empty array leaves the result "".
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signs != null && signs.length > 0) {
                byte[] sign = signs[0].toByteArray();
                // A SHA1 digest is 20 bytes, so a successful run yields 40 hex characters.
                byte[] encryptedSign = MessageDigest.getInstance("SHA1").digest(sign);
                StringBuilder sb = new StringBuilder();
                for (byte b : encryptedSign) {
                    // OR-ing 0x100 forces a three-digit hex string so substring(1, 3) keeps
                    // exactly two digits with a leading zero, e.g. byte 0x0A gives "10a" and then
                    // "0a", byte -1 gives 0x1FF, "1ff" and then "ff".
                    sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                encSign = sb.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Logged even when the hash is "", which shows that lookup or hashing failed.
        GameSdkLogger.info("oppoOAID,encSign:" + encSign);
        return encSign;
    }

    /**
     * Returns the ID from getOpenId, or "" for a null Context, a refused bind, or any exception.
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
            intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
            intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
            // false means the system could not bind the service; the method then skips straight to
            // returning "".
            boolean isBindSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (isBindSuccess) {
                try {
                    // blocks until onServiceConnected delivers the binder
                    IBinder iBinder = binderQueue.take();
                    OppoOaidProxy oppoInterface = new OppoOaidProxy(iBinder);

                    // getSignHash runs here, after the binder arrives and before unbinding; if it
                    // failed, its "" is still passed on as the hash argument together with the
                    // fixed "OUID" string.
                    oaid = oppoInterface.getOpenId(context.getPackageName(), getSignHash(), "OUID");
                    GameSdkLogger.info("oppoDeviceIDHelper=> getOAID oaid:" + oaid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Always unbinds after a successful bind, even when the remote call throws.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception ex) {
            GameSdkLogger.error("oppoDeviceIDHelper=> getOAID oppo service not found");
            ex.printStackTrace();
        }
        return oaid;
    }


    /**
     * onServiceConnected is called on the main thread and supplies the binder that getDeviceId
     * waits for.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                GameSdkLogger.info("oppoDeviceIDHelper=> oppo oaid service onServiceConnected");
                // Blocking put keeps the binder if the slot is still full.
                binderQueue.put(iBinder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
