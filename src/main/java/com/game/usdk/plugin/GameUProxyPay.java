/*
 * Routes payment calls to a pay plugin that PluginFactory creates, through one lazily built shared
 * instance. initPlugin or setPayPlugin must run before pay. Until a plugin is set, isSupportMethod
 * answers false, and pay shows a toast and returns without calling the listener.
 */
package com.game.usdk.plugin;

import android.content.Context;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.xutils.tools.utils.ToastUtil;

public class GameUProxyPay implements IGamePayPluginApi {

    private static GameUProxyPay instance;
    public static String TAG = "GameUProxyPay";
    //<editor-fold desc=" 参数 ">
    private IGamePayPluginApi payPlugin;
    //</editor-fold>

    //<editor-fold desc=" 单例 ">
    private GameUProxyPay() {
    }

    public static synchronized GameUProxyPay getInstance() {
        if (instance == null) {
            instance = new GameUProxyPay();
        }
        return instance;
    }
    //</editor-fold>

    /**
     * 加载创建Pay plugin
     */
    public void initPlugin() {
        // A null result is kept as is, and the later calls check for it instead of failing here.
        payPlugin = (IGamePayPluginApi) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PAY);
        if (payPlugin == null) {
            Log.e(TAG, "initPlugin , Plugin is NULL,Don't support [Pay] Plugin,use DEFAULT");
        }
    }

    @Override
    public boolean isSupportMethod(String method) {
        return payPlugin != null && payPlugin.isSupportMethod(method);
    }

    @Override
    public void pay(Context context, GameUOrder data, GameUPayListener callback) {
        // The toast uses the SDK's context, not the context passed in.
        if (payPlugin == null) {
            ToastUtil.toast(GameUSDK.getInstance().getContext(), "[PAY] plugin未配置，请检查");
            return;
        }
        payPlugin.pay(context, data, callback);
    }

    public void setPayPlugin(IGamePayPluginApi payPlugin) {
        this.payPlugin = payPlugin;
    }

}
