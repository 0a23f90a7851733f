/*
 * Immutable holder for one request's URL, form parameters, context and loading flag. doRequest
 * reads the URL, the params and the flag, but decides on the dialog from its own context argument,
 * not from the context stored here.
 */
package com.gamesdk.baselibs.network.model;

import android.content.Context;

import java.util.Map;

public class RequestModel {

    private final String url;
    private final Context context;
    private final Map<String, Object> params;
    private final boolean showLoading;

    public RequestModel(String url, Context context, Map<String, Object> params, boolean showLoading) {
        this.url = url;
        this.context = context;
        this.params = params;
        this.showLoading = showLoading;
    }

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
