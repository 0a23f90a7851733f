/*
 * Sends a form-encoded POST on a new thread and hands the answer back on the main looper.
 * postRequest may show a loading dialog, post builds and sends the body, and deliver parses the
 * JSON and picks one of the three callbacks. resolve lets a system property redirect requests, and
 * Downloader uses it too.
 */
package com.game.usdk.xutils.http.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs to the game server on a worker thread. The answer is JSON {"code","msg","data"};
 * callbacks run on the main looper.
 */
public class SDKNetworkApi {

    /**
     * Used only to show the loading dialog, and only when it is an Activity.
     */
    private final Context context;
    private final boolean showLoading;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SDKNetworkApi(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    /**
     * With the system property "sdk.server" set (e.g. http://127.0.0.1:8080), the URL's scheme and
     * host are replaced by it; unset, the URL is used as written.
     */
    public static String resolve(String url) {
        String server = System.getProperty("sdk.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public void postRequest(final String url, final Map<String, String> params, final SDKNetworkCallback callback) {
        // A one-slot array lets the main-thread runnable store the dialog where the later runnable
        // can reach it.
        final ProgressDialog[] loading = new ProgressDialog[1];
        if (showLoading && context instanceof Activity) {
            // This runnable and the one that dismisses go to the same main handler in that order,
            // so the dialog is shown before it is dismissed.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loading[0] = ProgressDialog.show(context, null, "加载中...");
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                String error = null;
                try {
                    answer = post(resolve(url), params);
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null", so netError is non-null on
                    // every failure and deliver takes the network-error path.
                    error = String.valueOf(e.getMessage());
                }
                final String body = answer;
                final String netError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading[0] != null) {
                            loading[0].dismiss();
                        }
                        deliver(body, netError, callback);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are URL-encoded as UTF-8; a null value is sent as empty.
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Times out after 10 s to connect and 15 s to read; either throws and ends in
            // onNetError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status other than 200 becomes an IOException such as "HTTP 500", so the body of
            // an error page is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void deliver(String body, String netError, SDKNetworkCallback callback) {
        if (netError != null) {
            callback.onNetError(netError);
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (Exception e) {
            json = null;
        }
        // A body that is not JSON, or JSON without a code key, counts as a network error, not a
        // server error.
        if (json == null || !json.containsKey("code")) {
            LoggerU.e("unreadable answer: " + body);
            callback.onNetError("unreadable answer");
            return;
        }
        // Only code 1 is success; 0, negatives and other codes go to onError with the same msg and
        // data.
        int code = json.getIntValue("code");
        String msg = json.getString("msg");
        // data comes back as text: a JSON object or array as its JSON string, absent data as null.
        String data = json.getString("data");
        if (code == 1) {
            callback.onSuccess(code, msg, data);
        } else {
            callback.onError(code, msg, data);
        }
    }
}
