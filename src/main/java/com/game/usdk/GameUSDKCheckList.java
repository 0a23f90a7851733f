package com.game.usdk;

/**
 * Switches the game sets before it calls GameUSDK.
 */
public class GameUSDKCheckList {

    public static boolean isDebug = false;

    public static boolean isSandbox = false;
}
