/*
 * Declares no methods; queryAntiAddiction takes it as its listener.
 */
package com.game.usdk.listener;

public interface GameURealNameListener {
}
