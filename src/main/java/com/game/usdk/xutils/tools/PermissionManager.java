/*
 * Checks and requests the SDK's two runtime permissions for one Activity. It can also show a
 * dialog that sends the user to the app's settings page. One instance is shared, and asking with a
 * different Activity replaces it.
 */
package com.game.usdk.xutils.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.game.usdk.weidget.GameUSDKCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions the SDK needs. Requests come back with code 9000, the app settings screen
 * opened from the permission dialog with code 9100.
 */
public class PermissionManager {

    public static final int REQUEST_CODE_PERMISSIONS = 9000;
    public static final int REQUEST_CODE_SETTINGS = 9100;
    private static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static PermissionManager instance;
    private final Activity activity;
    private boolean forceRequestPermissions;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * synchronized, so two threads cannot both build an instance for the same Activity.
     */
    public static synchronized PermissionManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            // The new instance keeps the old force flag, so the setting survives a change of
            // Activity; the old instance is dropped.
            boolean force = instance != null && instance.forceRequestPermissions;
            instance = new PermissionManager(activity);
            instance.forceRequestPermissions = force;
        }
        return instance;
    }

    public boolean isForceRequestPermissions() {
        return forceRequestPermissions;
    }

    public void setForceRequestPermissions(boolean force) {
        this.forceRequestPermissions = force;
    }

    public boolean lacksPermission(String permission) {
        // Uses Activity.checkSelfPermission, which exists from API 23.
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same as requestPermissions.
     */
    public boolean initPermissions() {
        return requestPermissions();
    }

    /**
     * Asks for the permissions still lacking; false when none is.
     */
    public boolean requestPermissions() {
        // With both permissions granted, the result is false. With phone state granted but storage
        // not, only storage is asked for and true is returned.
        List<String> lacking = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (lacksPermission(permission)) {
                lacking.add(permission);
            }
        }
        if (lacking.isEmpty()) {
            return false;
        }
        // The answer arrives later in the Activity's onRequestPermissionsResult with code 9000;
        // true only means a request was made.
        activity.requestPermissions(lacking.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        return true;
    }

    public void showPermissionDialog(final Activity activity, String msg) {
        final GameUSDKCommonDialog dialog = new GameUSDKCommonDialog(activity);
        dialog.show();
        dialog.setTitle("权限申请");
        dialog.setMessage(msg);
        dialog.setButton1("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens this app's details page in system settings; returning from it reaches the
                // Activity's onActivityResult with code 9100.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
            }
        });
        dialog.setButton2("", null);
    }
}
