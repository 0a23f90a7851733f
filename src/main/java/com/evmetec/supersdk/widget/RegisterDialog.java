/*
 * Shows a username and password registration dialog that checks the fields, sends a register
 * request on a worker thread, and on success stores the returned user, reports a login and caches
 * the credentials. The confirm button starts the request, and the back button replaces this dialog
 * with a LoginDialog. Every outcome of the request ends in showResultAndDismiss, which shows a
 * toast and closes the dialog on the UI thread.
 */
package com.evmetec.supersdk.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evmetec.supersdk.util.LogUtil;
import com.evmetec.supersdk.api.entity.UserInfo;
import com.evmetec.supersdk.account.AccountCache;
import com.evmetec.supersdk.util.CryptoUtil;
import com.evmetec.supersdk.util.ResourceIds;
import com.evmetec.supersdk.util.ToastUtil;
import com.evmetec.supersdk.impl.DefaultSdkPlugin;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterDialog extends BaseDialog
{
    private DefaultSdkPlugin sdkPlugin;

    public RegisterDialog(Activity act, DefaultSdkPlugin sdkPlugin)
    {
        super(act);
        this.sdkPlugin = sdkPlugin;
        // Outside taps leave the dialog open, so it is closed by the back button or by
        // showResultAndDismiss.
        this.setCanceledOnTouchOutside(false);

        setRightButtonVisibility(View.GONE);
        setBackEnabled(true);

        this.setConfirmText("注册");
        // registerClickListener and backClickListener are field initializers, which run after
        // super(act) and before this body, so both are set when they are registered below.
        this.setBackText("返回");

        // 确定按钮点击
        this.setConfirmListener(registerClickListener, false);

        // 返回按钮点击
        this.setBackListener(backClickListener, true);
    }

    @Override
    protected View createContentView() {

        View resultView = this.getLayoutInflater().inflate(ResourceIds.LayoutRes.register_dialog, null);
        // The inputs are looked up here so the click listener can read them; they stay null until
        // this runs.
        usernameInput = resultView.findViewById(ResourceIds.IdRes.register_username);
        passwordInput = resultView.findViewById(ResourceIds.IdRes.register_password);
        return resultView;
    }

    /**
     * These fields have no initializers, so values assigned by createContentView are kept even if
     * it runs from the superclass constructor before field initialization.
     */
    private EditText usernameInput;
    private EditText passwordInput;

    // 注册按钮点击
    private View.OnClickListener registerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {

            // The checks run in order, so only the first empty field is reported and no request is
            // sent.
            if (TextUtils.isEmpty(usernameInput.getText().toString())) {
                ToastUtil.show(activity.getString(ResourceIds.StringRes.username_empty));
            } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                ToastUtil.show(activity.getString(ResourceIds.StringRes.password_empty));
            } else {

                // Disabling the button stops repeated taps from starting a second request while
                // this one runs.
                setConfirmText("注册中..");
                setConfirmEnabled(false);

                new Thread(new Runnable()
                {
                    public void run() {
                        try {

                            // There is a one-second pause before the request, and the worker
                            // thread keeps both the sleep and the synchronous httpRequest call off
                            // the UI thread.
                            Thread.sleep(1000);

                            Hashtable<String, Object> postData = new Hashtable<String, Object>();
                            // Index 104 tags this request, and the response entry with the same
                            // index is the one read below. The password is sent through
                            // CryptoUtil.encrypt.
                            postData.put("index", 104);
                            postData.put("username", usernameInput.getText().toString());
                            postData.put("password", CryptoUtil.encrypt(passwordInput.getText().toString()));
                            String result = DefaultSdkPlugin.httpRequest(postData);

                            JSONObject json = null;
                            // The response must be a JSON array, scanned for the first entry with
                            // index 104; other entries are ignored. Unparseable text, or a missing
                            // index, code or message key, throws and reaches the catch below.
                            JSONArray jsonArray = new JSONArray(result);
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                json = jsonArray.getJSONObject(i);
                                int index = json.getInt("index");
                                int code = json.getInt("code");
                                String message = json.getString("message");
                                if (index == 104) {

                                    // 注册成功
                                    if (code == 1) {

                                        // Code 1 means success. optString gives an empty string
                                        // for a missing field, so here only a missing data object
                                        // throws.
                                        UserInfo userInfo = new UserInfo();
                                        JSONObject userInfoJson = json.getJSONObject("data");
                                        userInfo.setUserId(userInfoJson.optString("userid"));
                                        userInfo.setUserName(userInfoJson.optString("username"));
                                        userInfo.setNickName(userInfoJson.optString("nickname"));
                                        userInfo.setUnixTime(userInfoJson.optString("unixtime"));
                                        userInfo.setTokenInner(userInfoJson.optString("token"));
                                        userInfo.setToken(userInfoJson.optString("apptoken"));
                                        // isappreg 1 marks a new user; 0 or an absent key gives
                                        // false.
                                        userInfo.setNewUser(userInfoJson.optInt("isappreg", 0) == 1);
                                        sdkPlugin.setCurrentUser(userInfo);
                                        DefaultSdkPlugin.notifyLoginSuccess(userInfo);

                                        // 缓存帐号密码
                                        AccountCache.getInstance().saveUserName(usernameInput.getText().toString());
                                        // The cache gets the text typed in the fields, not the
                                        // encrypted value that was sent.
                                        AccountCache.getInstance().savePassword(passwordInput.getText().toString());

                                        showResultAndDismiss(activity.getString(ResourceIds.StringRes.register_success), RegisterDialog.this);
                                    } else {
                                        LogUtil.print(message);
                                        // For any code other than 1, the server's message is
                                        // logged and shown, and the dialog still closes.
                                        showResultAndDismiss(message, RegisterDialog.this);
                                    }
                                    // Stops at the first entry with index 104; later entries are
                                    // not read.
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, whether from the request, the JSON or the data
                            // fields, shows the generic failure text and closes the dialog.
                            LogUtil.print(activity.getString(ResourceIds.StringRes.register_failed));
                            showResultAndDismiss(activity.getString(ResourceIds.StringRes.register_failed), RegisterDialog.this);
                        }
                    }
                }).start();
            }
        }
    };

    // 返回按钮点击
    private View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // Opens a new LoginDialog with the same plugin before closing this one.
            new LoginDialog(activity, sdkPlugin).show();
            dismiss();
        }
    };

    /**
     * 提示结果并在主线程关闭对话框
     */
    void showResultAndDismiss(final String message, final BaseDialog dialog) {
        // Can be called from the worker thread: the toast uses the UI-thread variant and the
        // dismiss is posted to the UI thread. The isShowing check skips a dialog that is already
        // closed, for example by the back button before the request returns.
        ToastUtil.showOnUiThread(message);
        DefaultSdkPlugin.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
