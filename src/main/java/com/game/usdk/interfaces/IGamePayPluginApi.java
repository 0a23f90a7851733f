/*
 * Contract for a channel pay plug-in: report support for a named method, and pay an order with a
 * result listener.
 */
package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

public interface IGamePayPluginApi {

    boolean isSupportMethod(String methodName);

    void pay(Context context, GameUOrder order, GameUPayListener listener);
}
