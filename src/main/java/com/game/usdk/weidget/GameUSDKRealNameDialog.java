/*
 * A non-cancelable dialog that collects a real name and an ID card number and submits them through
 * AntiAddictionManager. onClick checks the two fields locally and sends the request. On success
 * the dialog dismisses and reports CODE_REALNAME_SUCCESS to the dismiss listener; on failure it
 * shows the message and stays open. The close control reports CODE_REALNAME_CANCEL. Views are
 * built in onCreate, so setContent and setForce only act after the first show.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class GameUSDKRealNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Codes passed to DialogDismissCallback.onDismiss: cancel comes from the close control, and
     * success comes after a passed check.
     */
    public static final int CODE_REALNAME_CANCEL = 0;
    public static final int CODE_REALNAME_SUCCESS = 1;

    private Context context;

    private TextView title;
    private TextView msgView;
    private View okView;
    private View closeBtn;
    private EditText realNameEdit;
    private EditText idCardEdit;
    private View rootView;
    private DialogDismissCallback dismissListn;

    public GameUSDKRealNameDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    public GameUSDKRealNameDialog(Context context, int themeResId) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    /**
     * Checks in order and toasts only the first problem found: name empty, name longer than 8
     * characters, ID empty, or ID length outside 15 to 18. For example, a 14-character ID is
     * rejected while a 15- or 18-character one passes; only lengths are checked, not the
     * characters.
     */
    private boolean checkParams(String realName, String idCardNo) {

        boolean result = true;
        if (TextUtils.isEmpty(realName)) {
            result = false;
            CommonUtils.showToast(context, "请填写您的姓名");
        } else if (realName.length() > 8) {
            result = false;
            CommonUtils.showToast(context, "请填写您正确的姓名");
        } else {
            if (TextUtils.isEmpty(idCardNo)) {
                result = false;
                CommonUtils.showToast(context, "请填写您的身份证号码");
            } else if (idCardNo.length() > 18 || idCardNo.length() < 15) {
                result = false;
                CommonUtils.showToast(context, "请检查身份证号码长度");
            }
        }
        return result;
    }

    private View findView(String name) {
        // IDs are looked up with the SDK's context, not the dialog's.
        return rootView.findViewById(ResUtil.view(GameUSDK.getInstance().getContext(), name));
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_view_dialog_realname"), null, false);
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        okView = findView("btn_realname");
        realNameEdit = (EditText) findView("et_realname_name");
        idCardEdit = (EditText) findView("et_realname_idcard");

        okView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Close always reports cancel before the dialog goes away.
     */
    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss(CODE_REALNAME_CANCEL);
        }
        dismiss();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {

        if (v == closeBtn) {
            pop();
        } else if (v == okView) {
            // Field text is sent exactly as typed with no trimming, so spaces count toward the
            // length limits.
            if (realNameEdit != null && idCardEdit != null) {
                String realName = realNameEdit.getText().toString();
                String idCardNo = idCardEdit.getText().toString();

                if (checkParams(realName, idCardNo)) {
                    if (context != null) {
                        // Nothing is sent when the stored context is null; the request uses the
                        // SDK's context, while the result toasts use the stored one.
                        AntiAddictionManager.getInstance().fxRealNameAuthRequest(GameUSDK.getInstance().getContext(), realName, idCardNo, new RealNameAuthCallBack() {
                            @Override
                            public void authFail(String msg) {
                                CommonUtils.showToast(context, msg);
                            }

                            @Override
                            public void authSuccess(String msg) {
                                // On success the dialog is dismissed before the listener hears of
                                // it, the reverse of pop; a failure leaves it open for another
                                // try.
                                dismiss();
                                if (dismissListn != null) {
                                    dismissListn.onDismiss(CODE_REALNAME_SUCCESS);
                                }
                                CommonUtils.showToast(context, msg);
                            }
                        });
                    }
                }
            }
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
        if (msgView != null) {
            msgView.setText(content);
        }
    }

    public void setDismissListn(DialogDismissCallback dismissListn) {
        this.dismissListn = dismissListn;
    }

    /**
     * Force hides the close control, leaving a successful submit as the only way out; it acts only
     * after the views exist.
     */
    public void setForce(boolean force) {
        if (closeBtn != null) {
            closeBtn.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
        }
    }

    public interface DialogDismissCallback {
        void onDismiss(int type);
    }

    public interface RealNameAuthCallBack {
        void authFail(String msg);

        void authSuccess(String msg);
    }
}
