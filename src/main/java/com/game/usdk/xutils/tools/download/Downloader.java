/*
 * Each down call reads the URL, posts onStart, then fetches on a new thread. The thread posts
 * onUpdate per chunk, then onComplete with install, or onError on any failure. Every callback goes
 * through post, so all land on the main looper in order.
 */
package com.game.usdk.xutils.tools.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update into the app's files on a worker thread, then asks the system to install it.
 * The listener hears of it on the main looper.
 */
public class Downloader {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String downloadUrl;
    private DownloadListener listener;

    public Downloader(Context context, String url) {
        this.context = context;
        this.downloadUrl = url;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    public void down() {
        // Captured now, so setDownloadUrl during a download only affects the next down call.
        final String url = downloadUrl;
        post(new Runnable() {
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // fetch writes the whole file before returning, so install runs only after the
                    // last chunk is written.
                    final File file = fetch(url);
                    post(new Runnable() {
                        public void run() {
                            listener.onComplete();
                            install(file);
                        }
                    });
                } catch (Exception e) {
                    LoggerU.e("download failed: " + e);
                    post(new Runnable() {
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }
        }).start();
    }

    private File fetch(String url) throws Exception {
        // resolve applies the sdk.server override; the file name below still comes from the URL as
        // given.
        HttpURLConnection conn = (HttpURLConnection) new URL(SDKNetworkApi.resolve(url)).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no length, and onUpdate passes that -1 through as
            // apkFileSize.
            final long total = conn.getContentLengthLong();
            String name = Uri.parse(url).getLastPathSegment();
            // Named after the URL's last path segment, or update.apk without one; an existing file
            // of that name is overwritten.
            File file = new File(context.getFilesDir(), name == null ? "update.apk" : name);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    final long size = done;
                    // One main-thread post per chunk of up to 8192 bytes, each with the running
                    // total, e.g. 8192, then 16384.
                    post(new Runnable() {
                        public void run() {
                            listener.onUpdate(size, total);
                        }
                    });
                }
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void post(Runnable task) {
        // With no listener, nothing is posted, and that includes the onComplete runnable that
        // calls install.
        if (listener != null) {
            mainHandler.post(task);
        }
    }
}
