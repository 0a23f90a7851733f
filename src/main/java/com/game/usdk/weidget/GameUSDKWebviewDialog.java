/*
 * Dialog whose whole content is a BaseCommonWebView built in onCreate; its setters and load pass
 * straight to that view, and the view's close callback dismisses the dialog.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.game.usdk.xutils.tools.utils.ResUtil;

/**
 * Shows a web page, such as the user agreement, in BaseCommonWebView; closes with it.
 */
public class GameUSDKWebviewDialog extends Dialog {

    private BaseCommonWebView webView;

    public GameUSDKWebviewDialog(Context context) {
        // The theme is looked up by name through ResUtil.
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view exists only once onCreate has run, which for a Dialog is the first show or
        // create call; the setters and load need that first.
        webView = new BaseCommonWebView(getContext());
        // Closing from inside the page ends the dialog too.
        webView.setWebViewCloseCallBack(new BaseCommonWebView.WebViewCloseCallBack() {
            @Override
            public void onClosed() {
                dismiss();
            }
        });
        setContentView(webView);
    }

    public void setTitle(String title) {
        webView.setTitle(title);
    }

    public void setBtnTitle(String btnTitle) {
        webView.setBtnTitle(btnTitle);
    }

    public void setShowAgainTips(String tips) {
        webView.setShowAgainTips(tips);
    }

    public void setIsCheck(boolean isCheck) {
        webView.setIsCheck(isCheck);
    }

    public void setCloseButtonVisible(boolean visible) {
        webView.setCloseButtonVisible(visible);
    }

    public void setBackButtonVisible(boolean visible) {
        webView.setBackButtonVisible(visible);
    }

    public void load(String url) {
        webView.load(url);
    }
}
