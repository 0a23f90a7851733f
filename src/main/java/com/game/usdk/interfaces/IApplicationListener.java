/*
 * Receives the application lifecycle calls that GameUSDKApplicationProxy forwards.
 */
package com.game.usdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();

    void onProxyTerminate();
}
