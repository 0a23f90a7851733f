/*
 * Stand-in for the SQ channel SDK (com.lanrato.h5gamessdk), which cannot be had here: only the
 * members SQPlatformSDK and SQProxyApplication call.
 */
package com.lanrato.h5gamessdk.model;

public class User {

    private final String uid;
    private final String login_account;

    public User(String uid, String login_account) {
        this.uid = uid;
        this.login_account = login_account;
    }

    public String getUid() {
        return uid;
    }

    public String getLogin_account() {
        return login_account;
    }
}
