package com.game.usdk.xutils.http.net;

public interface SDKNetworkCallback {

    /** The server answered code 1; data is the answer's data as text. */
    void onSuccess(int code, String msg, String data);

    /** The server answered another code. */
    void onError(int code, String msg, String data);

    /** No answer could be had or read. */
    void onNetError(String msg);
}
