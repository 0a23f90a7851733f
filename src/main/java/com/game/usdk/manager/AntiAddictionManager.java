/*
 * Singleton that runs a repeating check on a main-looper Handler. Each run posts a check request
 * with the user's uid, app id, pushed pdata and token pdata, then schedules itself again. The
 * response picks one action in priority order: the real-name callback, a limit dialog, or a tips
 * dialog. The pushed pdata is read each time a request is built, so a change reaches the next
 * request. The class also builds the real-name dialog and sends the real-name form to the same
 * endpoint family.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.usdk.GameUSDK;
import com.game.usdk.weidget.GameUSDKAntiAddictionDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

/**
 * After login, asks the game server at a fixed interval what the player may do: give a real name,
 * stop playing, or read a notice. Also shows the real-name and anti-addiction dialogs.
 */
public class AntiAddictionManager {

    public interface AntiAddictionRequestCallBack {
        void showRealNameView();
    }

    /**
     * In milliseconds, 60 × 1000 = 60000, so one minute between checks.
     */
    public static final long CHECK_INTERVAL = 60 * 1000;
    private static final String URL_ADDICTION = "https://gameapi.example/index.php?c=sdk-addiction&a=";

    private static AntiAddictionManager instance;
    /**
     * Bound to the main looper, so each scheduled check run starts on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable checkTask;
    /**
     * Starts as "", so the pdata parameter has a value even before setPushPdata is called.
     */
    private String pushPdata = "";

    public static synchronized AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    public void setPushPdata(String pdata) {
        this.pushPdata = pdata;
    }

    public void startAddictionAuthPush(final Context context, final String pdata, final AntiAddictionRequestCallBack callBack) {
        // Recorded before cancel clears checkTask, because after the cancel it could no longer
        // tell that a loop was running.
        boolean running = checkTask != null;
        cancelAddictionAuthTimerTask();
        checkTask = new Runnable() {
            @Override
            public void run() {
                check(context, pdata, callBack);
                // Reschedules the same Runnable without waiting for the response; cancel removes
                // it by this identity.
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        };
        // a restart while the check runs keeps the interval
        handler.postDelayed(checkTask, running ? CHECK_INTERVAL : 0);
    }

    public void cancelAddictionAuthTimerTask() {
        if (checkTask != null) {
            handler.removeCallbacks(checkTask);
            // Cleared so that a later start sees no running loop and checks at once.
            checkTask = null;
        }
    }

    private HashMap<String, String> userParams() {
        HashMap<String, String> params = new HashMap<>();
        // getGameUser() must return a user here, as its uid is read directly.
        params.put("uid", GameUSDK.getInstance().getGameUser().getUid());
        params.put("game_id", GameUSDK.getInstance().getAppId());
        params.put("pdata", pushPdata);
        return params;
    }

    private void check(Context context, String pdata, final AntiAddictionRequestCallBack callBack) {
        HashMap<String, String> params = userParams();
        params.put("token_pdata", pdata);
        new SDKNetworkApi(context, false).postRequest(URL_ADDICTION + "check", params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                JSONObject state = JSON.parseObject(data);
                // A null parse result, as for missing data, ends this check with no action.
                if (state == null) {
                    return;
                }
                // realname == 1 comes before limit, and limit before tips, so
                // {"realname":0,"limit":{...},"tips":"x"} shows only the limit dialog. getIntValue
                // gives 0 for a missing key.
                if (state.getIntValue("realname") == 1) {
                    callBack.showRealNameView();
                } else if (state.getJSONObject("limit") != null) {
                    JSONObject limit = state.getJSONObject("limit");
                    GameUSDKAntiAddictionDialog dialog = new GameUSDKAntiAddictionDialog(GameUSDK.getInstance().getContext());
                    dialog.show();
                    dialog.setTitle(limit.getString("title"));
                    dialog.setContent(limit.getString("content"));
                    dialog.setDesc(limit.getString("desc"));
                    dialog.setShowOkView(false);
                } else if (state.getString("tips") != null) {
                    showAntiAddictionTipsConformDialog(state.getString("tips"));
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                // Refusals and network failures are only logged; the loop still runs again at the
                // next interval.
                LoggerU.e("anti-addiction check refused: " + msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("anti-addiction check failed: " + msg);
            }
        });
    }

    public void showAntiAddictionTipsConformDialog(String msg) {
        GameUSDKAntiAddictionDialog dialog = new GameUSDKAntiAddictionDialog(GameUSDK.getInstance().getContext());
        dialog.show();
        dialog.setTitle("防沉迷提示");
        dialog.setTipsConform(msg);
    }

    /**
     * The dismiss callback is attached before show, so it is in place for any dismissal; force is
     * applied after show.
     */
    public void showFXRealNameAuthDialog(boolean force, GameUSDKRealNameDialog.DialogDismissCallback callback) {
        GameUSDKRealNameDialog dialog = new GameUSDKRealNameDialog(GameUSDK.getInstance().getContext());
        dialog.setDismissListn(callback);
        dialog.show();
        dialog.setForce(force);
    }

    public void fxRealNameAuthRequest(Context context, String realName, String idCardNo, final GameUSDKRealNameDialog.RealNameAuthCallBack callBack) {
        HashMap<String, String> params = userParams();
        params.put("real_name", realName);
        params.put("id_card", idCardNo);
        new SDKNetworkApi(context, true).postRequest(URL_ADDICTION + "realname", params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Success passes the server message to authSuccess; server errors and network
                // failures both go to authFail with their message.
                callBack.authSuccess(msg);
            }

            @Override
            public void onError(int code, String msg, String data) {
                callBack.authFail(msg);
            }

            @Override
            public void onNetError(String msg) {
                callBack.authFail(msg);
            }
        });
    }
}
