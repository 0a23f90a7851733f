/*
 * Stand-in for the SQ channel SDK (com.lanrato.h5gamessdk), which cannot be had here: only the
 * members SQPlatformSDK and SQProxyApplication call.
 * The signed-in user.
 */
package com.lanrato.h5gamessdk.model;

public class UserInformation {

    private static final UserInformation instance = new UserInformation();
    private User mUser;

    public static UserInformation getInstance() {
        return instance;
    }

    public User getmUser() {
        return mUser;
    }

    public void setmUser(User user) {
        mUser = user;
    }
}
