/*
 * Contract for a channel user plug-in: init, login, logout and exit with result listeners, and a
 * check whether a named method is supported. It also covers the Activity lifecycle and result
 * callbacks to forward, feature pages, gift codes, the anti-addiction query, real-name
 * registration and role data reporting.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;

public interface IGameUserPluginApi {

    void init(Context context, GameUInitListener listener);

    boolean isSupportMethod(String methodName);

    void login(Context context, GameULoginListener listener);

    void logout(Context context, GameULogoutListener listener);

    void exit(Context context, GameUExitListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Both onCreate overloads, with and without the Activity, are part of the contract, so an
     * implementation must provide each.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void performFeature(int featureId, GameUGoPageListener listener);

    void postGiftCode(String giftCode);

    void queryAntiAddiction(Context context, GameURealNameListener listener);

    void realNameRegister();

    void reportData(GameUGameData gameData);
}
