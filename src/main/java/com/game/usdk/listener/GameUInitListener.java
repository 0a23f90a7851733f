/*
 * Init result: success, or failure with a code and message.
 */
package com.game.usdk.listener;

public interface GameUInitListener {

    void initSuccess();

    void initFail(int code, String msg);
}
