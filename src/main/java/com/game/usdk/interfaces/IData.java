/*
 * Declares no methods; it only marks implementing types.
 */
package com.game.usdk.interfaces;

public interface IData {
}
