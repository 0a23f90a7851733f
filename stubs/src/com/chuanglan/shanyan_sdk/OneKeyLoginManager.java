/*
 * Stand-in for the one-key phone login service (com.chuanglan.shanyan_sdk), which cannot be had
 * here: only the members ThirdLoginManager calls.
 * The phone number it signs in with is the system property "shanyan.phone"; without one, the
 * pre-fetch and the login answer a failure code.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.ShanyanInitListener;
import com.chuanglan.shanyan_sdk.listener.ShanyanPreInitiaListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    public Context context;
    public String appId;
    public String appKey;
    public ShanYanUIConfig uiConfig;
    private ShanyanInitListener initListener;
    private ShanyanPreInitiaListener preListener;
    private OneKeyLoginListener loginListener;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void set(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setShanyanInitListener(ShanyanInitListener listener) {
        initListener = listener;
    }

    public void init() {
        boolean ok = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        initListener.getInitStatus(ok ? 1022 : 1023, ok ? "init ok" : "missing app id or key");
    }

    public void setShanyanPreInitiaListener(ShanyanPreInitiaListener listener) {
        preListener = listener;
    }

    public void PreInitiaStart() {
        boolean ok = !System.getProperty("shanyan.phone", "").isEmpty();
        preListener.getPreInitiaStatus(ok ? 1022 : 1023, ok ? "pre-fetch ok" : "no phone number");
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        uiConfig = config;
    }

    public void setOneKeyLoginListener(int timeoutSeconds, OneKeyLoginListener listener) {
        loginListener = listener;
    }

    public void LoginStart() {
        String phone = System.getProperty("shanyan.phone", "");
        if (phone.isEmpty()) {
            loginListener.getPhoneCode(1023, "{\"message\":\"no phone number\"}");
        } else {
            loginListener.getPhoneCode(1000, "{\"token\":\"" + UUID.nameUUIDFromBytes((appId + phone).getBytes()) + "\"}");
        }
    }

    /** The player taps the custom view at that index on the login page. */
    public void clickCustomView(int index) {
        uiConfig.customClicks.get(index).onClick(context, uiConfig.customViews.get(index));
    }
}
