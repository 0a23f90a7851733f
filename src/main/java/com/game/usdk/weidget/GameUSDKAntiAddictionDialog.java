/*
 * A non-cancelable dialog that tells the player about an anti-addiction limit. In its default mode
 * the OK button logs the current account out, reports a switch-account logout, then closes; after
 * setTipsConform it only closes. Views are built in onCreate, which runs when the dialog is first
 * shown, so the text setters do nothing if called before that.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class GameUSDKAntiAddictionDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView titleText;
    private TextView contentText;
    private TextView descText;
    private Button okView;
    private View rootView;
    private boolean isOkModel = false;
    private DialogDismissCallback dismissListn;

    public GameUSDKAntiAddictionDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    public GameUSDKAntiAddictionDialog(Context context, int themeResId) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    /**
     * The logout result is ignored; the switch-account listener is told of success right away,
     * without waiting for the logout to finish.
     */
    private void changeFXAccount() {
        GameUSDK.getInstance().logout(
                context, new GameULogoutListener() {
                    @Override
                    public void logoutFail(int tag, String msg) {
                        /**  这里自动忽略 */
                    }

                    @Override
                    public void logoutSuccess() {
                        /**  这里自动忽略 */
                    }
                });
        // The switch-account listener must already be registered with GameUSDK, because its result
        // is called without a check.
        GameUSDK.getInstance().getSwitchAccountListener().logoutSuccess();
    }

    private View findView(String name) {
        // IDs are looked up with the SDK's context, not the dialog's.
        return rootView.findViewById(ResUtil.view(GameUSDK.getInstance().getContext(), name));
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_view_dialog_anti_addiction"), null, false);
        titleText = (TextView) findView("text_addiction_title");
        contentText = (TextView) findView("text_addiction_content");
        descText = (TextView) findView("text_addiction_desc");
        okView = (Button) findView("btn_ok");

        okView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * The listener is told before the dialog is dismissed.
     */
    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            if (!isOkModel) {
                // While isOkModel is false, as it is by default, OK ends the session before
                // closing.
                changeFXAccount();
            }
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

    public void setContent(String content) {
        if (contentText != null) {
            // Empty or null text hides the line instead of leaving a blank gap; setDesc and
            // setTitle follow the same rule.
            contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            contentText.setText(content);
        }
    }

    public void setDesc(String desc) {
        if (descText != null) {
            descText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            descText.setText(desc);
        }
    }

    public void setDismissListn(DialogDismissCallback dismissListn) {
        this.dismissListn = dismissListn;
    }

    /**
     * true gives the acknowledge label and false the switch-account label; the mode flag changes
     * only in setTipsConform, not here.
     */
    public void setShowOkView(boolean model) {
        if (okView != null) {
            okView.setText(model ? "我知道了" : "切换帐号");
            okView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the text in the description line and makes OK a plain acknowledgement; the flag is set
     * even if the views do not exist yet.
     */
    public void setTipsConform(String content) {
        setDesc(content);
        setShowOkView(true);
        isOkModel = true;
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleText.setText(title);
        }
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }
}
