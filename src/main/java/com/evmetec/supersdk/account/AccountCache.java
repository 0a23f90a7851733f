package com.evmetec.supersdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmetec.supersdk.core.SdkConfig;
import com.evmetec.supersdk.util.CryptoUtil;

/**
 * The account last used on this device, kept in the app's preferences.
 */
public class AccountCache {

    private static AccountCache instance;

    public static synchronized AccountCache getInstance() {
        if (instance == null) {
            instance = new AccountCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SdkConfig.getContext().getSharedPreferences("supersdk_account", Context.MODE_PRIVATE);
    }

    public void saveUserName(String userName) {
        prefs().edit().putString("username", userName).apply();
    }

    /** Kept in the protocol's encoding, never as typed. */
    public void savePassword(String password) {
        prefs().edit().putString("password", CryptoUtil.encrypt(password)).apply();
    }

    public String getUserName() {
        return prefs().getString("username", "");
    }

    /** 1 when an account of the SDK's own is kept, else 0. */
    public int getAccountType() {
        return getUserName().isEmpty() ? 0 : 1;
    }
}
