/*
 * A general message dialog with a title, a message, a close control and up to two
 * caller-configured buttons. The close control notifies the dismiss listener and then dismisses.
 * The two buttons run only the listeners given to setButton1 and setButton2, so those listeners
 * must dismiss the dialog themselves if needed. Views exist only after onCreate, so setters called
 * before the first show change fields but not the screen.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;

public class GameUSDKCommonDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView msgView;
    private Button btn1;
    private Button btn2;
    private View closeBtn;

    private View rootView;
    private boolean force;
    private String message;
    private DialogDismissCallback dismissListn;

    public GameUSDKCommonDialog(@NonNull Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    public GameUSDKCommonDialog(@NonNull Context context, int themeResId) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_view_dialog_common"), null, false);
        titleView = (TextView) findView("text_dialog_title");
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        btn1 = (Button) findView("btn_1");
        btn2 = (Button) findView("btn_2");

        closeBtn.setOnClickListener(this);
    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    /**
     * Force makes the dialog non-cancelable, but onCreate later sets it non-cancelable anyway, so
     * setForce(false) before the first show does not keep it cancelable.
     */
    private void updateForce(boolean force) {
        setCancelable(!force);
    }

    public String getMessage() {
        return message;
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public void onClick(View v) {

        // Only the close control is handled here, because the two buttons have their own
        // listeners.
        if (v == closeBtn) {
            pop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setButton1(String text, View.OnClickListener listener) {
        if (btn1 != null) {
            btn1.setText(text);
            btn1.setOnClickListener(listener);
            // Empty text hides the button, so a caller can show one or two buttons; the listener
            // is attached either way.
            btn1.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setButton2(String text, View.OnClickListener listener){
        if (btn2 != null){
            btn2.setText(text);
            btn2.setOnClickListener(listener);
            btn2.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setDismissListn(DialogDismissCallback dismissListn) {
        this.dismissListn = dismissListn;
    }

    public void setForce(boolean force) {
        this.force = force;
        updateForce(force);
    }

    public void setMessage(String message) {
        // The text is kept even if the view is not built yet, so getMessage returns it, but it is
        // not applied to the view later.
        this.message = message;
        if (msgView != null) {
            msgView.setText(message);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            // An empty or null title hides the title line.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }
}
