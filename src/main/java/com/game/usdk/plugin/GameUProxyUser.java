/*
 * Forwards account, login, anti-addiction and Activity lifecycle calls to a user plugin that
 * PluginFactory creates, through one lazily built shared instance. initPlugin or setUserPlugin
 * must supply the plugin first. Every forwarding method asks checkUserPlugin; when no plugin is
 * set, it logs an error and does nothing, so any listener passed in is never called. Callers that
 * need to know whether the plugin handles a method should use isSupport, because isSupportMethod
 * here always answers false.
 */
package com.game.usdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;

public class GameUProxyUser implements IGameUserPluginApi {

    private static GameUProxyUser instance;
    public static String TAG = "GameUProxyUser";
    //<editor-fold desc=" 参数 ">
    private IGameUserPluginApi userPlugin;
    //</editor-fold>

    //<editor-fold desc=" 单例">
    private GameUProxyUser() {
    }

    /**
     * Synchronized so that two threads asking at once cannot build two instances.
     */
    public static synchronized GameUProxyUser getInstance() {
        if (instance == null) {
            instance = new GameUProxyUser();
        }
        return instance;
    }
    //</editor-fold>

    /**
     * 判断插件是否支持该方法
     *
     * @param method 方法名
     * @return 是否支持
     */
    public boolean isSupport(String method) {
        // Asks the plugin itself, and answers false without logging when no plugin is loaded.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    /**
     * 加载创建User plugin
     */
    public void initPlugin() {
        userPlugin = (IGameUserPluginApi) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER);
        // Called only for its log line, so a missing plugin is reported at load time as well as at
        // each later call.
        checkUserPlugin();
    }

    @Override
    public void exit(Context context, GameUExitListener callback) {
        if (checkUserPlugin()) {
            // Exit is forwarded only when a plugin exists; otherwise the callback is never called,
            // so a caller waiting on it gets no answer.
            userPlugin.exit(context, callback);
        }
    }

    @Override
    public void init(Context context, GameUInitListener callback) {
        if (checkUserPlugin()) {
            userPlugin.init(context, callback);
        }
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Always false, whatever the loaded plugin supports; isSupport is the variant that
        // consults the plugin.
        return false;
    }

    @Override
    public void login(Context context, GameULoginListener callback) {
        if (checkUserPlugin()) {
            userPlugin.login(context, callback);
        }
    }

    @Override
    public void logout(Context context, GameULogoutListener callback) {
        if (checkUserPlugin()) {
            userPlugin.logout(context, callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (checkUserPlugin()) {
            // The lifecycle and result events below follow the same guard: each is forwarded
            // unchanged, or dropped with a log line.
            userPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (checkUserPlugin()) {
            userPlugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        if (checkUserPlugin()) {
            userPlugin.onCreate(context, savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (checkUserPlugin()) {
            // The Activity-less variant reaches the plugin's two-argument onCreate with a null
            // Activity, so the plugin must accept null there.
            userPlugin.onCreate(null, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        if (checkUserPlugin()) {
            userPlugin.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (checkUserPlugin()) {
            userPlugin.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        if (checkUserPlugin()) {
            userPlugin.onPause();
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (checkUserPlugin()) {
            userPlugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        if (checkUserPlugin()) {
            userPlugin.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (checkUserPlugin()) {
            userPlugin.onResume();
        }
    }

    @Override
    public void onStart() {
        if (checkUserPlugin()) {
            userPlugin.onStart();
        }
    }

    @Override
    public void onStop() {
        if (checkUserPlugin()) {
            userPlugin.onStop();
        }
    }

    @Override
    public void performFeature(int featureId, GameUGoPageListener callback) {
        if (checkUserPlugin()) {
            // The feature id is passed through untouched, and its meaning is defined by the
            // plugin.
            userPlugin.performFeature(featureId, callback);
        }
    }

    @Override
    public void postGiftCode(String giftCode) {
        if (checkUserPlugin()) {
            userPlugin.postGiftCode(giftCode);
        }
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener callback) {
        if (checkUserPlugin()) {
            userPlugin.queryAntiAddiction(context, callback);
        }
    }

    @Override
    public void realNameRegister() {
        if (checkUserPlugin()) {
            userPlugin.realNameRegister();
        }
    }

    @Override
    public void reportData(GameUGameData data) {
        if (checkUserPlugin()) {
            userPlugin.reportData(data);
        }
    }

    //<editor-fold desc=" 私有方法 ">

    private boolean checkUserPlugin() {
        // Logs on every failed check, so with no plugin each forwarded lifecycle event writes one
        // error line.
        boolean exists = userPlugin != null;
        if (!exists)
            Log.e(TAG, "initPlugin , Plugin is NULL,Don't support [User] Plugin,use DEFAULT");
        return exists;
    }
    //</editor-fold>

    public void setUserPlugin(IGameUserPluginApi userPlugin) {
        // Replaces any plugin loaded by initPlugin; passing null turns every forwarding method
        // back into a logged no-op.
        this.userPlugin = userPlugin;
    }

}
