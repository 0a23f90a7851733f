package com.gamesdk.baselibs.network;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shown while a request that asks for it runs.
 */
public class SDKProgressDialog extends ProgressDialog {

    public SDKProgressDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setCancelable(false);
    }
}
