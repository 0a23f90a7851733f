/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk), which cannot be had here: only the members
 * XuyangPlatformSDK and XuyangApplication call.
 * Each answer goes to the listener after the call returns, on the main looper. What it is given
 * is kept for reading back.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class _65SDK {

    private static final _65SDK instance = new _65SDK();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private I65SDKListener listener;
    public final List<String> calls = new ArrayList<>();

    public static _65SDK getInstance() {
        return instance;
    }

    /** Delivers an answer to the listener, after the current call has returned. */
    public interface Answer {
        void to(I65SDKListener listener);
    }

    public void answer(final Answer answer) {
        handler.post(() -> {
            if (listener != null) {
                answer.to(listener);
            }
        });
    }

    public void init(Activity activity) {
        calls.add("init");
        answer(l -> l.onInitResult(1, "{}"));
    }

    public void setSDKListener(I65SDKListener listener) {
        this.listener = listener;
    }

    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        calls.add("onActivityResult");
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        calls.add("onConfigurationChanged");
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        calls.add("onCreate");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onNewIntent(Intent intent, Activity activity) {
        calls.add("onNewIntent");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }
}
