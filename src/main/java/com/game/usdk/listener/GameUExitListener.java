/*
 * Callback for a successful exit; it has no failure method.
 */
package com.game.usdk.listener;

public interface GameUExitListener {

    void exitSuccess();
}
