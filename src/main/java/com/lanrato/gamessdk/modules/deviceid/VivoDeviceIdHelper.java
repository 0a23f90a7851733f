/*
 * Reads the OAID from a content provider instead of a bound service: one query, the "value" column
 * of the first row, and the cursor closed in finally whatever happens.
 */
package com.lanrato.gamessdk.modules.deviceid;

import android.database.Cursor;
import android.net.Uri;

import com.lanrato.gamessdk.modules.GameSdkLogger;

public class VivoDeviceIdHelper extends DeviceIdHelper {

    @Override
    public String getDeviceId() {
        String oaid = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            // context is not checked for null here; a missing Context throws inside the try and
            // the method returns "".
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // Only the first row is read; an empty or null cursor leaves oaid as "".
            if (cursor != null && cursor.moveToNext()) {
                int idx = cursor.getColumnIndex("value");
                oaid = cursor.getString(idx);
                GameSdkLogger.info("VivoDeviceIDHelper=> getOAID oaid:" + oaid);
            }
        } catch (Exception e) {
            GameSdkLogger.error("VivoDeviceIDHelper=> getOAID fail");
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    // Closed in its own try so a failing close cannot replace the already read
                    // result.
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return oaid;
    }
}
