/*
 * Stand-in for the SQ channel SDK (com.lanrato.h5gamessdk), which cannot be had here: only the
 * members SQPlatformSDK and SQProxyApplication call.
 * Sign-in answers with the account named by the system property "sdk.account"; pay answers
 * unpaid unless a test calls answerPaid(true). What it is given is kept for reading back.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SQGamesSDK {

    private static final SQGamesSDK instance = new SQGamesSDK();

    public final List<String> calls = new ArrayList<>();
    public Bundle roleInfo;
    public String payData;
    public int userCenterPage;
    private SQSDKCallback backLoginListener;
    private boolean paid;

    public static SQGamesSDK getInstance() {
        return instance;
    }

    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    /** The player goes back to the SDK's login view. */
    public void backToLogin() {
        UserInformation.getInstance().setmUser(null);
        if (backLoginListener != null) {
            backLoginListener.onSuccess(0, new Bundle());
        }
    }

    public void sqSDKInit(Activity activity, SQSDKCallback callback) {
        calls.add("init");
        callback.onSuccess(0, new Bundle());
    }

    public void sqSDKBackLoginViewListener(SQSDKCallback callback) {
        backLoginListener = callback;
    }

    public void sqSDKLogin(Activity activity, SQSDKCallback callback) {
        calls.add("login");
        String account = System.getProperty("sdk.account", "");
        if (account.isEmpty()) {
            callback.onFailure(-1, "登录已取消");
            return;
        }
        UserInformation.getInstance().setmUser(new User(Integer.toString(account.hashCode() & 0x7fffffff), account));
        Bundle bundle = new Bundle();
        bundle.putInt("code", 1);
        bundle.putString("msg", "登录成功");
        bundle.putString("app_pst", UUID.randomUUID().toString().replace("-", ""));
        bundle.putLong("expire_time", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        callback.onSuccess(1, bundle);
    }

    public void sqSDKLogout(Activity activity, SQSDKCallback callback) {
        calls.add("logout");
        UserInformation.getInstance().setmUser(null);
        callback.onSuccess(1, new Bundle());
    }

    public void sqSDKExit(Activity activity, BaseGameSDKCallback callback) {
        calls.add("exit");
        callback.onSuccess(1, new Bundle());
    }

    public void sqSDKGamePay(Activity activity, String payData, SQSDKCallback callback) {
        calls.add("pay");
        this.payData = payData;
        if (paid) {
            callback.onSuccess(1, new Bundle());
        } else {
            callback.onFailure(0, "未支付");
        }
    }

    public void sqOpenUserCenter(Activity activity, int page) {
        calls.add("userCenter");
        userCenterPage = page;
    }

    public void sqBindPhone(Activity activity, BaseGameSDKCallback callback) {
        calls.add("bindPhone");
        callback.onSuccess(7, new Bundle());
    }

    public void sqSDKReportRoleInfo(Activity activity, Bundle roleInfo) {
        calls.add("roleInfo");
        this.roleInfo = roleInfo;
    }

    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }
}
