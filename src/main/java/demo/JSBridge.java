/*
 * Static entry points that forward login, payment, logout, exit, phone binding and event reports
 * unchanged to the SDK manager. Splash-screen and crash calls are posted to the main thread
 * through m_Handler, where they act on MainActivity's shared splash dialog or instance. Posted
 * work runs later in posting order, so these methods return before the UI changes.
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {

    /**
     * Bound to the main looper when the class loads, so every Runnable posted here runs on the UI
     * thread, whatever thread calls these methods.
     */
    static public Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity;

    //登录游戏
    static public void onLoginGame() {
        SanqiSdkMgr.loginGame();
    }

    //支付
    static public void onPayGame(String _orderId, int _money, String _buyInfo, String _buyName, String _sdText, int _gearCount, String _roleId, String _roleName, String _roleServer, String _roleLevel, String _userInfo, String _feedbackURL) {
        // The arguments pass through in the same order, with no checking or conversion here;
        // onReportGame works the same way.
        SanqiSdkMgr.payGame(_orderId, _money, _buyInfo, _buyName, _sdText, _gearCount, _roleId, _roleName,_roleServer,_roleLevel,_userInfo,_feedbackURL);
    }

    //日志信息
    static public void onLogDevInfo(String info) {
        // Only writes to logcat under the tag MyLaya.
        Log.d("MyLaya", "logDev called:" + info);

    }

    //注销
    static public void onLogOut() {
        SanqiSdkMgr.logOut();
    }

    //退出游戏
    static public void onExitGame() {
        SanqiSdkMgr.exitGame();

    }

    //绑定手机
    static public void onBindPhone() {
        SanqiSdkMgr.bindPhone();
    }

    //测试服http
    static public void onDevHttpRequest(String _url, String _ext) {
    }

    static public void onReportGame(int _reportid, String _reportname, String _userrole, String _userrolename, String _userrolelevel, int _destCoins, int _srcCoins, String _server, String _userId, int _vipLevel, String _other, String _appDefine) {
        SanqiSdkMgr.reportGame(_reportid, _reportname, _userrole, _userrolename, _userrolelevel, _destCoins, _srcCoins,_server,_userId,_vipLevel,_other,_appDefine);
    }

    static public void onGameCrashCall(final String messageStr) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // MainActivity.Inst must be set by the time the Runnable runs, not when it is
                // posted.
                MainActivity.Inst.onGameCrashCall(messageStr);
            }
        });
    }


    //自定义闪屏设置
    static public void showSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // mSplashDialog is read when each posted Runnable runs, so it must exist by then
                // for this and the other splash methods.
                MainActivity.mSplashDialog.showSplash();
            }
        });
    }

    static public void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    static public void showTextInfo(final boolean b) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(b);
            }
        });
    }
    static public void loading(final int data) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setPercent(data);
            }
        });
    }
    static public void bgColor(final String color) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The color must be a string Color.parseColor accepts, such as "#RRGGBB" or
                // "#AARRGGBB"; otherwise it throws IllegalArgumentException inside the posted
                // Runnable on the main thread.
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    static public void setTips(final JSONArray list) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copies the JSON array into a String[] in the same order, so ["a","b"] gives
                    // {"a","b"}. A JSONException skips setTips entirely.
                    String[] textList = new String[list.length()];
                    for (int i = 0; i < list.length(); i++) {
                        textList[i] = list.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(textList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    static public void setFontColor(final String color) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Same color rule as bgColor.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }
}
