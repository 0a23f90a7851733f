/*
 * Shows a non-cancelable full-screen Dialog with the SDK name centred in white on a dark blue
 * background. It dismisses itself after SPLASH_TIME through a delayed post on its text view, so
 * show returns at once and doesn't block the game. Subclasses are created by SdkConfig.init with
 * the activity and may change sdkName before show.
 */
package com.evmetec.supersdk.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain full-screen splash with the SDK's name, shown for a short time before the game goes on.
 */
public abstract class AbsSplashPlugin {

    /**
     * Milliseconds before the splash dismisses itself.
     */
    public static final long SPLASH_TIME = 2000;

    protected final Context context;
    protected String sdkName = "supersdk";

    public AbsSplashPlugin(Context context) {
        this.context = context;
    }

    public void show() {
        final Dialog splash = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView name = new TextView(context);
        name.setText(sdkName);
        name.setTextColor(Color.WHITE);
        name.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
        name.setGravity(Gravity.CENTER);
        splash.setContentView(name);
        // Back cannot close it; only the delayed dismiss does.
        splash.setCancelable(false);
        splash.show();
        // Posted on the view, so the dismiss runs on the view's thread after 2000 ms.
        name.postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.dismiss();
            }
        }, SPLASH_TIME);
    }
}
