/*
 * A web page panel with a title, back and close controls, an OK button and an optional "don't show
 * again" checkbox row. initView inflates the layout and wires the four clickable views to onClick.
 * In onClick, back steps through web history, close tears down the web view and saves the checkbox
 * choice, OK closes, and the tip row toggles the checkbox. Each setter updates both the stored
 * field and the matching view.
 */
package com.game.usdk.weidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class BaseCommonWebView extends LinearLayout implements View.OnClickListener {

    private ProgressWebView progressWebView;
    private View backBtn = null;
    private View closeBtn = null;
    private View showAgainTipsView;
    private CheckBox showAgainCheckBox;
    private TextView showAgainTipsTextView;

    private Button okBtn;
    private TextView titleView;

    private boolean isCheck;

    private WebViewCloseCallBack callback;

    /**
     * Fired when the close control tears down the web view, so the host can remove this panel.
     */
    public interface WebViewCloseCallBack {
        void onClosed();
    }

    public BaseCommonWebView(Context context) {
        super(context);
        initView(context);
    }

    public BaseCommonWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseCommonWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * INVISIBLE keeps the button's space, unlike the GONE used by setBackButtonVisible, so the
     * title does not shift.
     */
    private void checkWebviewCanBack() {
        if (progressWebView.canGoBack()) {
            backBtn.setVisibility(VISIBLE);
        } else {
            backBtn.setVisibility(INVISIBLE);
        }
    }

    private String title;
    private String btnTitle;
    private String showAgainTips;

    private void initView(Context context) {
        // Inflates directly into this LinearLayout, so the layout's views become its children and
        // the findViewById calls below can locate them.
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_webview_common"), this);
        progressWebView = findViewById(ResUtil.view(getContext(), "webview_common"));
        backBtn = findViewById(ResUtil.view(getContext(), "img_webview_back"));
        closeBtn = findViewById(ResUtil.view(getContext(), "img_webview_close"));
        okBtn = findViewById(ResUtil.view(getContext(), "btn_ok"));
        titleView = findViewById(ResUtil.view(getContext(), "text_webview_title"));
        showAgainTipsView = findViewById(ResUtil.view(getContext(), "layout_show_again_tips"));
        showAgainCheckBox = findViewById(ResUtil.view(getContext(), "checkbox_show_again"));
        showAgainTipsTextView = findViewById(ResUtil.view(getContext(), "text_show_again_tips"));
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        showAgainTipsView.setOnClickListener(this);
    }

    /**
     * Steps back in web history when possible; with no history it acts as if close was pressed, so
     * the panel closes through the same path.
     */
    public void back() {
        if (progressWebView != null && progressWebView.canGoBack()) {
            progressWebView.goBack();
        } else {
            closeBtn.performClick();
        }
    }

    public ProgressWebView getProgressWebView() {
        return progressWebView;
    }


    public void load(String url) {
        if (progressWebView != null)
            progressWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

        if (v == backBtn) {
            back();
        } else if (v == closeBtn) {

            // The web view is destroyed before the callback runs, so the host should not use
            // getProgressWebView afterwards; the callback fires only when the web view exists.
            if (progressWebView != null) {
                progressWebView.destroy();
                if (callback != null)
                    callback.onClosed();
            }
            // The preference is written only when the tip row is showing and its box is ticked;
            // unticking never writes false, so an earlier true stays.
            if (showAgainTipsView.getVisibility() == View.VISIBLE) {
                if (showAgainCheckBox.isChecked()) {
                    try {
                        // Storage errors are printed and swallowed, so closing still completes.
                        DBUtil.setBoolean(getContext(), "db_usdk_game", "key_dont_show_agreement_again", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v == okBtn) {
            // Reuses the close path, so OK also destroys the web view and saves the checkbox
            // state.
            closeBtn.performClick();
        } else if (v == showAgainTipsView) {
            showAgainCheckBox.setChecked(!showAgainCheckBox.isChecked());
        }
    }

    public void setBackButtonVisible(boolean visible) {
        if (backBtn != null)
            backBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
        if (okBtn != null)
            okBtn.setText(btnTitle);
    }

    public void setCloseButtonVisible(boolean visible) {
        if (closeBtn != null)
            closeBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
        if (showAgainCheckBox != null)
            showAgainCheckBox.setChecked(isCheck);
    }

    public void setShowAgainTips(String tips) {
        this.showAgainTips = tips;
        // An empty or null tip hides the whole row, which also stops close from saving the
        // checkbox choice.
        if (showAgainTipsTextView != null && showAgainTipsView != null && !TextUtils.isEmpty(tips)) {
            showAgainTipsView.setVisibility(View.VISIBLE);
            showAgainTipsTextView.setText(tips);
        } else if (showAgainTipsView != null) {
            showAgainTipsView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null)
            titleView.setText(title);
    }

    public void setWebViewCloseCallBack(WebViewCloseCallBack callback) {
        this.callback = callback;
    }
}
