/*
 * Shows a username and password form inside the base dialog frame, prefilled with the cached
 * username. On confirm it checks both fields, then sends the login on a new thread with the
 * password passed through CryptoUtil.encrypt. On success it sets the plug-in's current user, calls
 * DefaultSdkPlugin.notifyLoginSuccess, caches the credentials and closes the dialog on the UI
 * thread. Every outcome toasts the server message or the exception text and then turns confirm
 * back on.
 */
package com.evmetec.supersdk.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evmetec.supersdk.account.AccountCache;
import com.evmetec.supersdk.api.entity.UserInfo;
import com.evmetec.supersdk.impl.AbsSdkPlugin;
import com.evmetec.supersdk.impl.DefaultSdkPlugin;
import com.evmetec.supersdk.util.CryptoUtil;
import com.evmetec.supersdk.util.ResourceIds;
import com.evmetec.supersdk.util.ToastUtil;

import java.util.Hashtable;

/**
 * Login with the SDK's own account (request 101); its right button opens the register dialog.
 */
public class LoginDialog extends BaseDialog {

    private final DefaultSdkPlugin sdkPlugin;
    private EditText usernameInput;
    private EditText passwordInput;

    public LoginDialog(Activity act, DefaultSdkPlugin sdkPlugin) {
        super(act);
        this.sdkPlugin = sdkPlugin;
        setCanceledOnTouchOutside(false);
        // Without a back button or back key, and with outside touches off, the user can only log
        // in or switch to registering.
        setBackEnabled(false);
        setConfirmText("登录");
        setRightText("注册");
        // dismiss false keeps the dialog open while the request runs; it closes itself only on
        // success.
        setConfirmListener(loginClickListener, false);
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login dialog closes after this runs, because this listener is set with
                // dismiss true.
                new RegisterDialog(activity, LoginDialog.this.sdkPlugin).show();
            }
        }, true);
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(ResourceIds.LayoutRes.register_dialog, null);
        usernameInput = view.findViewById(ResourceIds.IdRes.register_username);
        passwordInput = view.findViewById(ResourceIds.IdRes.register_password);
        // Only the username is prefilled; the password field starts empty.
        usernameInput.setText(AccountCache.getInstance().getUserName());
        return view;
    }

    private final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String username = usernameInput.getText().toString();
            final String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(username)) {
                ToastUtil.show(activity.getString(ResourceIds.StringRes.username_empty));
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(activity.getString(ResourceIds.StringRes.password_empty));
                return;
            }
            // Disabled before the thread starts so a second tap cannot send a parallel request;
            // the thread turns it back on at its end whatever the result.
            setConfirmEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("index", 101);
                    params.put("username", username);
                    params.put("password", CryptoUtil.encrypt(password));
                    String message;
                    try {
                        // Blocking network call, hence the worker thread; exceptions from it or
                        // from the success steps fall to the catch.
                        AbsSdkPlugin.TokenVerifyResponse response = AbsSdkPlugin.requestUser(params);
                        message = response.getRespMsg();
                        if (response.isSuccess()) {
                            UserInfo userInfo = sdkPlugin.createUsdkUserInfo(response);
                            sdkPlugin.setCurrentUser(userInfo);
                            DefaultSdkPlugin.notifyLoginSuccess(userInfo);
                            AccountCache.getInstance().saveUserName(username);
                            AccountCache.getInstance().savePassword(password);
                            DefaultSdkPlugin.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The dialog is changed on the UI thread, which dialogs
                                    // require.
                                    dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // instead of passing null to the toast.
                        message = String.valueOf(e.getMessage());
                    }
                    // Shown for success and failure alike, so the server's message is the user's
                    // only feedback.
                    ToastUtil.showOnUiThread(message);
                    DefaultSdkPlugin.runOnUiThread(new Runnable() {
                        public void run() {
                            setConfirmEnabled(true);
                        }
                    });
                }
            }).start();
        }
    };
}
