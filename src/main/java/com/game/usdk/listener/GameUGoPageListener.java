/*
 * Feature page result, success or failure, keyed by the performed type.
 */
package com.game.usdk.listener;

public interface GameUGoPageListener {

    void performSuccess(int performType);

    void performFail(int performType, String msg);
}
