/*
 * Sends a form-encoded POST built from a RequestModel on a new thread, parses the body as a
 * JSONObject and posts exactly one outcome back on the main looper. doRequest owns the optional
 * loading dialog and the thread hand-off. post does the URL rewrite, the encoding and the HTTP
 * exchange, and throws on any failure; doRequest turns that throw into the error callback.
 */
package com.gamesdk.baselibs.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gamesdk.baselibs.network.model.RequestModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form POSTs on a worker thread; the JSON answer, or the failure, reaches the callback on the
 * main looper. With the system property "sdk.server" set, it replaces the URL's scheme and host.
 */
public class DoRequestUtils {

    public static void doRequest(Context context, final DataCallback<JSONObject> callback, final RequestModel model) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The dialog is made only for an Activity context, because a dialog needs an activity
        // window; any other context gets no dialog even when showLoading is set.
        final SDKProgressDialog loading = model.isShowLoading() && context instanceof Activity ? new SDKProgressDialog(context) : null;
        if (loading != null) {
            loading.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                String error = null;
                try {
                    answer = new JSONObject(post(model.getUrl(), model.getParams()));
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so a
                    // failure always leaves error non-null and is never taken for success below.
                    error = String.valueOf(e.getMessage());
                }
                final JSONObject data = answer;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        if (failure != null) {
                            callback.callbackError(failure);
                        } else {
                            callback.callbackSuccess(data);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, Object> params) throws Exception {
        String server = System.getProperty("sdk.server");
        if (!TextUtils.isEmpty(server)) {
            int path = url.indexOf('/', url.indexOf("://") + 3);
            url = server + (path < 0 ? "" : url.substring(path));
        }
        StringBuilder form = new StringBuilder();
        // Each key and value is URL-encoded as UTF-8 and joined with '&'. A null value goes
        // through String.valueOf and is sent as "null"; the map's iteration order sets the field
        // order.
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads until read returns -1 at end of stream. A status of 400 or above makes
                // getInputStream throw, and that throw reaches the error callback.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
