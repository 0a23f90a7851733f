/*
 * Adapts the generic Platform contract to the SQGamesSDK singleton: each entry point (init, login,
 * logout, pay, exit, feature pages, role reporting) calls the matching SDK method and turns its
 * SQSDKCallback or BaseGameSDKCallback result into calls on the game's listener. Every SDK call
 * casts a Context to Activity, either the one passed in or the inherited platformContext, so
 * callers must supply Activities. initPlatform must run first, since it calls the SDK's onCreate
 * and init and registers the return-to-login hook that drives switchAccountListener. Login hands
 * its result to the inherited loginVerifyToken instead of answering the listener directly.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.model.UserInformation;

public class SQPlatformSDK extends Platform {

    public static final String TAG = "SQPlatformSDK";

    public SQPlatformSDK(Context context) {
        super(context);
    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        SQGamesSDK.getInstance().sqSDKExit((Activity) context, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                listener.exitSuccess();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @Override
    public void initPlatform(Context context, final GameUInitListener listener) {
        LoggerU.e("[SQPlatformSDK] init");
        // The SDK's onCreate is called here, before sqSDKInit, and not from this class's onCreate
        // override, which only logs.
        SQGamesSDK.getInstance().onCreate((Activity) context);
        SQGamesSDK.getInstance().sqSDKInit((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                listener.initSuccess();
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void onFailure(int i, String s) {
                // The SDK's own failure code i is dropped; the game receives -1 together with the
                // SDK message.
                listener.initFail(-1, s);
                Log.e(TAG, "初始化失败：" + s);
            }
        });
        // Registered during init: when the SDK reports a return to its login view, the game is
        // told through switchAccountListener.logoutSuccess, and nothing happens while that
        // inherited listener is still null.
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                if (switchAccountListener != null) {
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @Override
    public void loginPlatform(final Context context, final GameULoginListener listener) {

        SQGamesSDK.getInstance().sqSDKLogin((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                // Only app_pst is kept; it becomes the platform token.
                String pst = bundle.getString("app_pst");
                LoggerU.i("37SDK登录成功" + ",uid:" + UserInformation.getInstance().getmUser().getUid());
                GameUPlatformUser user = new GameUPlatformUser(context);
                // The puid comes from the SDK's UserInformation singleton rather than from the
                // callback bundle, so that singleton must already hold the user when onSuccess
                // runs.
                user.setPuid(UserInformation.getInstance().getmUser().getLogin_account());
                user.setPtoken(pst);
                // No success is reported here; the user and the game's listener are passed to the
                // inherited loginVerifyToken, so the final login result reaches the game from
                // there.
                loginVerifyToken(context, user, listener);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "登录失败：" + s);
                listener.loginFail(-1, s);
            }
        });
    }

    @Override
    public void logout(final Context context, final GameULogoutListener listener) {
        // The anti-addiction timer is cancelled before the SDK logout starts, so it is stopped
        // even when the SDK logout then fails.
        AntiAddictionManager.getInstance().cancelAddictionAuthTimerTask();
        SQGamesSDK.getInstance().sqSDKLogout((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                CommonUtils.showToast(context, "登出成功，再次点击登录将弹出登录界面");
                // sdkLogout runs only when a listener was given; with a null listener the toast
                // still shows but neither sdkLogout nor any callback runs.
                if (listener != null) {
                    sdkLogout();
                    listener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (listener != null) {
                    listener.logoutFail(i, s);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lifecycle forwards use the inherited platformContext instead of a parameter, so they
        // need it to hold the game's Activity.
        SQGamesSDK.getInstance().onActivityResult((Activity) platformContext, requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LoggerU.i("[SQPliatformSDK] onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SQGamesSDK.getInstance().onDestroy((Activity) platformContext);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SQGamesSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        SQGamesSDK.getInstance().onPause((Activity) platformContext);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SQGamesSDK.getInstance().onRestart((Activity) platformContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        SQGamesSDK.getInstance().onResume((Activity) platformContext);
    }

    @Override
    public void onStart() {
        // onStart and onStop call the SDK before super, while the other lifecycle forwards call
        // super first.
        SQGamesSDK.getInstance().onStart((Activity) platformContext);
        super.onStart();
    }

    @Override
    public void onStop() {
        SQGamesSDK.getInstance().onStop((Activity) platformContext);
        super.onStop();
    }

    @Override
    public void payPlatform(Context context, GameUOrder order, String orderId, String payData, GameUPayListener listener) {
        LoggerU.i("sq data:" + payData);
        // Null or empty payData returns early after a toast and a log, without calling payFail, so
        // the listener gets no callback in this case.
        if (TextUtils.isEmpty(payData)) {
            CommonUtils.showToast(context, "支付参数 [payData] 异常");
            LoggerU.e("支付参数 [payData] 异常");
            return;
        }
        // payData goes to the SDK unchanged as a string; order and orderId are not read here.
        SQGamesSDK.getInstance().sqSDKGamePay((Activity) context, payData, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                listener.paySuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.payFail(i, s);
            }
        });
    }

    @Override
    public void performFeature(int type, final GameUGoPageListener listener) {
        super.performFeature(type, listener);

        // Type 4 opens the SDK user center with argument 3, type 3 opens it with argument 1, type
        // 7 starts phone binding, and any other type gets only the base class handling.
        if (type == 4) {
            SQGamesSDK.getInstance().sqOpenUserCenter((Activity) platformContext, 3);
        } else if (type == 3) {
            SQGamesSDK.getInstance().sqOpenUserCenter((Activity) platformContext, 1);
        }
        //绑定手机
        else if (type == 7) {
            SQGamesSDK.getInstance().sqBindPhone((Activity) platformContext, new BaseGameSDKCallback() {
                @Override
                public void onSuccess(int i, Bundle bundle) {
                    // Both phone-binding outcomes are null-checked, so listener may be null for
                    // this feature.
                    if (listener != null) {
                        listener.performSuccess(i);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (listener != null) {
                        listener.performFail(i, s);
                    }
                }
            });
        }
    }


    @Override
    public void reportData(GameUGameData data) {
        super.reportData(data);
        // 组装参数
        Bundle roleinfo = new Bundle();
        roleinfo.putString("serverId", data.getZoneId());     //服务器ID
        roleinfo.putString("serverName", data.getZoneName()); //服务器名称
        roleinfo.putString("roleId", data.getRoleId());       //游戏角色ID
        roleinfo.putString("roleName", data.getRoleName());   //游戏角色名称
        // Numeric fields become strings by concatenation, so a role level of 30 is stored as "30".
        roleinfo.putString("roleLevel", "" + data.getRoleLevel()); //角色等级
        roleinfo.putString("balance", "" + data.getBalance());      //余额
        roleinfo.putString("vipLevel", "" + data.getVipLevel());    //vip等级
        // Only 1001 to 1004 add a dataType entry, carrying the same number; 1005 and unknown types
        // log a warning and the bundle is still reported without dataType.
        switch (data.getDataType()) {
            case 1001:
                roleinfo.putInt("dataType", 1001);
                break;
            case 1002:
                roleinfo.putInt("dataType", 1002);
                break;
            case 1003:
                roleinfo.putInt("dataType", 1003);
                break;
            case 1004:
                roleinfo.putInt("dataType", 1004);
                break;

            case 1005:
                LoggerU.w("data report type [GAMEDATA_TYPE_EXIT] don't support!");
                break;

            default:
                LoggerU.w("data report type [" + data.getDataType() + "] don't support!");
                break;
        }
        //将角色信息上报给SDK

        SQGamesSDK.getInstance().sqSDKReportRoleInfo((Activity) platformContext, roleinfo);
    }
}
