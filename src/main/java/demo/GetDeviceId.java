package demo;

import android.content.Context;
import android.util.Log;

import com.lanrato.gamessdk.modules.third.OAIDManager;

/**
 * Asks for the device's OAID and keeps it in the app's preferences under "oaid".
 */
public class GetDeviceId {

    public static void initDeviceId(final Context context) {
        OAIDManager.getInstance(context).getDeviceIds(new OAIDManager.AppIdsUpdater() {
            @Override
            public void onError(String e) {
                Log.w(SanqiSdkMgr.TAG, "no OAID: " + e);
            }

            @Override
            public void onReturnOAID(String oaid) {
                SimplePreference.saveString(context, "oaid", oaid);
            }
        });
    }
}
