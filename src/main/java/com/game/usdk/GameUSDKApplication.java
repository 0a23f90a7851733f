/*
 * Application subclass that installs MultiDex in every process and, only in the main process,
 * initialises OAIDManager and forwards attach, configuration, create and terminate callbacks to
 * GameUSDKApplicationProxy.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.lanrato.gamessdk.modules.third.OAIDManager;

/**
 * 对外的application
 */
public class GameUSDKApplication extends Application {

    /**
     * 判断是否是主进程:true->主进程  false->子进程
     *
     * @return true->主进程  false->子进程
     */
    private boolean isMainApplication() {
        // The main process is the one whose name equals the package name, so any process declared
        // under another name gets false here and skips all SDK startup.
        String currentProcessName = SDKTools.getProcessName(android.os.Process.myPid());
        // 主进程名称 == 包名

        boolean isMainApp = getPackageName().equals(currentProcessName);
        LoggerU.i("isMainApp:" + isMainApp);

        return isMainApp;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        try {
            // Every process, a push service's too, loads classes from the secondary dex files, so
            // MultiDex is installed in each before any other SDK code is touched.
            MultiDex.install(this);
        } catch (Exception e) {
            Log.e("GameUSDK", "MultiDex error! please check MultiDex jar");
        }

        // 只有主进程才能执行下列操作
        if (isMainApplication()) {
            // OAIDManager is initialised before the proxy's attach step, and ahead of any later
            // GameUSDK.init that asks it for device ids.
            OAIDManager.getInstance(base).init(base);
            GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 只执行主进程的代码
        if (isMainApplication()) {
            // Each callback repeats the main-process check, which looks up the process name again
            // every time.
            GameUSDKApplicationProxy.getInstance().onAppConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 只执行主进程的代码
        if (isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onAppCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // 只执行主进程的代码
        if (isMainApplication()) {
            GameUSDKApplicationProxy.getInstance().onTerminate();
        }
    }
}
