/*
 * Implements the SDK's own accounts. Login posts a LoginDialog to the main looper. Pay sends an
 * index 105 request from a background thread and reports through the static pay notifiers.
 * httpRequest gives callers the raw answer text.
 */
package com.evmetec.supersdk.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmetec.supersdk.api.entity.PayInfo;
import com.evmetec.supersdk.frame.Response;
import com.evmetec.supersdk.widget.LoginDialog;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The SDK's own accounts: login and register dialogs against the SDK server, and its pay.
 */
public class DefaultSdkPlugin extends AbsSdkPlugin {

    public DefaultSdkPlugin(Context context) {
        super(context);
    }

    @Override
    public void login(final Activity activity) {
        // Posted even when already on the main thread, so the dialog shows on a later turn of the
        // looper.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LoginDialog(activity, DefaultSdkPlugin.this).show();
            }
        });
    }

    /** Pays the order whose id the pay helper put in the server pay data. */
    @Override
    public void pay(Activity activity, final PayInfo payInfo) {
        // Runs on its own thread because send blocks on the network; the result comes back on the
        // main looper through notify.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("index", 105);
                // The order id sent is the server pay data, not the game's orderId.
                params.put("orderid", payInfo.getServerPayData());
                // Price goes from yuan to hundredths: 6 becomes 600.
                params.put("price", payInfo.getPrice() * 100);
                Response response = new Response();
                try {
                    send(params, response);
                } catch (IOException e) {
                    response.setMsg(e.getMessage());
                }
                // Failure covers a server code other than 1, no matching entry and a network
                // error, with that message passed on.
                if (response.isSuccess()) {
                    notifyPaySuccess();
                } else {
                    notifyPayFailed(response.getMsg());
                }
            }
        }).start();
    }

    /**
     * Sends one indexed request; answers the server's JSON array text.
     */
    public static String httpRequest(Hashtable<String, Object> postData) throws IOException {
        Response response = new Response();
        send(postData, response);
        // Only text starting with "[" counts as an answer; anything else throws IOException
        // carrying the response message.
        if (response.getSrcResp() == null || !response.getSrcResp().startsWith("[")) {
            throw new IOException(response.getMsg());
        }
        return response.getSrcResp();
    }

    public static void runOnUiThread(Runnable task) {
        // Always posts, never runs inline, whatever thread calls it.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
