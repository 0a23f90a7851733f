/*
 * Callbacks from Downloader, run on the main looper.
 */
package com.game.usdk.xutils.tools.download;

public interface DownloadListener {

    void onStart();

    void onPause();

    void onUpdate(long downloadSize, long apkFileSize);

    void onComplete();

    void onError();
}
