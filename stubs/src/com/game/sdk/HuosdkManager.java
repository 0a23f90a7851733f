/*
 * Stand-in for the JiuWan channel SDK (com.game.sdk), which cannot be had here: only the members
 * EvmeTecJiuWanSDKPlugin calls.
 * Init answers after the call returns. Sign-in answers with the account named by the system property "sdk.account"; pay answers
 * unpaid unless a test calls answerPaid(true); logout answers with logoutType. What it is given
 * is kept for reading back.
 */
package com.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HuosdkManager {

    private static final HuosdkManager instance = new HuosdkManager();
    public final List<String> calls = new ArrayList<>();
    public final List<RoleInfo> roles = new ArrayList<>();
    public CustomPayParam payParam;
    public int logoutType = 1;
    private boolean paid;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;

    public static HuosdkManager getInstance() {
        return instance;
    }

    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void setFloatInitXY(int x, int y) {
        calls.add("setFloatInitXY");
    }

    public void setScreenOrientation(boolean portrait) {
        calls.add("setScreenOrientation");
    }

    /** Answers after the call returns, on the main looper. */
    public void initSdk(Context context, final OnInitSdkListener listener) {
        calls.add("initSdk");
        new Handler(Looper.getMainLooper()).post(() -> listener.initSuccess("1", "初始化成功"));
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void showLogin(boolean showCloseButton) {
        calls.add("showLogin");
        String account = System.getProperty("sdk.account", "");
        if (account.isEmpty()) {
            loginListener.loginError(new LoginErrorMsg("登录已取消"));
        } else {
            loginListener.loginSuccess(new LogincallBack(account, UUID.randomUUID().toString()));
        }
    }

    public void showPay(CustomPayParam param, OnPaymentListener listener) {
        calls.add("showPay");
        payParam = param;
        if (paid) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            info.cp_order_id = param.cp_order_id;
            listener.paymentSuccess(info);
        } else {
            listener.paymentError(new PaymentErrorMsg("未支付"));
        }
    }

    public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        roles.add(roleInfo);
        callBack.submitSuccess();
    }

    public void logout() {
        calls.add("logout");
        logoutListener.logoutSuccess(logoutType, "1", "注销成功");
    }

    public void recycle() {
        calls.add("recycle");
    }
}
