/*
 * Login result: the logged-in GameUser, or failure with a code and message.
 */
package com.game.usdk.listener;

import com.game.usdk.model.GameUser;

public interface GameULoginListener {

    void loginSuccess(GameUser user);

    void loginFail(int code, String msg);
}
