/*
 * Account switch result, with the same two methods as the logout listener.
 */
package com.game.usdk.listener;

public interface GameUSwitchAccountListener {

    void logoutSuccess();

    void logoutFail(int code, String msg);
}
