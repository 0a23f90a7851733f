/*
 * Base class for platform plugins that runs the shared account, payment, permission and
 * anti-addiction flows, leaving loginPlatform, initPlatform and payPlatform to subclasses. On
 * Android 6.0 and later, init waits for runtime permissions. permissionPrepared then calls
 * initPlatform once and replays any login that came earlier; a login made before that point is
 * only recorded. A subclass hands its platform account to loginVerifyToken. The server reply goes
 * to loginSuccess, which builds the GameUser, publishes it to GameUSDK and starts the
 * anti-addiction query. pay checks for a logged-in user and posts an order request, then passes
 * the returned order id and pdata to payPlatform or routes real-name and anti-addiction error
 * codes to dialogs. Listeners, the login intent, the permission flag and the server-supplied pdata
 * strings are static, so every instance shares them.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUReqOfOrder;
import com.game.usdk.model.GameUReqOfVerifyToken;
import com.game.usdk.model.GameURespOfVerify;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.PermissionManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both plugin interfaces; most lifecycle callbacks below are empty hooks that a
 * subclass may override, and the account and payment entry points hold the shared logic.
 */
public abstract class Platform implements IGameUserPluginApi, IGamePayPluginApi {

    /**
     * platformContext is replaced by the context passed to init, login and pay, so later reports
     * and platform calls use the most recent one.
     */
    public Platform(Context platformContext) {
        this.platformContext = platformContext;
    }
    /**
     * SDK内容管理
     */
    protected Context platformContext;
    /**
     * Set by init and handed to initPlatform once permissions are prepared; being static, a later
     * init on any instance replaces it.
     */
    private static GameUInitListener mInitListener;
    /**
     * Set by login and read by permissionPrepared to replay a login that arrived before
     * permissions were ready.
     */
    private static GameULoginListener mLoginListener;
    /**
     * Recorded by each pay call, together with mOrder.
     */
    private static GameUPayListener mPayListener;
    private static GameUOrder mOrder;
    /**
     * Fetched from GameUSDK in init; a null value makes init fail before any permission handling
     * starts.
     */
    protected GameUSwitchAccountListener switchAccountListener;
    /**
     * Filled from the pdata of the verify response in loginSuccess and passed to the
     * anti-addiction push as its extra data.
     */
    protected static String verifyTokenExtdata = "";
    /**
     * Set to the same value as verifyTokenExtdata in loginSuccess and given to
     * AntiAddictionManager as the push pdata.
     */
    protected static String addictionExtdata = "";
    /**
     * Sent as the pdata field of each order request built in pay; it starts as an empty string.
     */
    protected static String payExtData = "";
    //最大自动重试次数
    protected static int MAX_AUTO_RETRY_COUNT = 5;
    protected static int loginCount = 0;
    /**
     * Holds the result of the isIgnoreReportEvent hook, refreshed on each init call.
     */
    public static boolean isIgnoreReportEvent = false;
    /**
     * Set by login and checked by permissionPrepared, so a login requested before permissions were
     * ready still runs once they are.
     */
    public static boolean isWantLogin = false;
    /**
     * True once permissionPrepared has run initPlatform; login returns early while it is false.
     */
    public static boolean isPermissionPrepared = false;

    /**
     * 平台登录接口
     *
     * @param context
     * @param loginListener
     */
    protected abstract void loginPlatform(Context context, final GameULoginListener loginListener);

    /**
     * 登录验证成功之后，处理后续逻辑
     *
     * @param result
     * @param listener
     */
    protected void loginSuccess(String result, final GameULoginListener listener) {
        // An empty result skips parsing and is reported as the null-response failure with code -1.
        LoggerU.i("loginSuccess");
        GameURespOfVerify verifyResp = null;
        if (!TextUtils.isEmpty(result)) {
            verifyResp = JSON.parseObject(result, GameURespOfVerify.class);
        }
        // listener must be non-null on every path; a response without userinfo also fails with -1
        // and leaves the current GameUSDK user unchanged.
        if (verifyResp == null) {
            listener.loginFail(-1, "数据异常，GameURespOfVerify 为空");
            LoggerU.e("GameURespOfVerify为空， 解析JSON错误");
        } else if (verifyResp.getUserinfo() == null) {
            listener.loginFail(-1, "数据异常，Userinfo 为空");
            LoggerU.e("verifyResp.getUserinfo() is NULL !");
        } else {
            // The user's token comes from app_pst, and login_account becomes the user name.
            final GameUser user = new GameUser();
            user.setUid(verifyResp.getUserinfo().uid);
            user.setToken(verifyResp.getApp_pst());
            user.setPuid(verifyResp.getUserinfo().puid);
            user.setUname(verifyResp.getUserinfo().login_account);
            // Both extra-data fields take the same pdata so the anti-addiction push started at the
            // end of this method has it.
            verifyTokenExtdata = verifyResp.getPdata();
            addictionExtdata = verifyTokenExtdata;
            // Publishing the user here is what lets pay pass its logged-in check.
            GameUSDK.getInstance().setGameUser(user);
            try {
                JSONObject eventData = new JSONObject();
                eventData.put("uid", user.getUid());
                DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_SUCCESS, eventData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The agreement prompt with argument 2 is posted to the main thread 500 ms later, so
            // it follows the listener callback below rather than preceding it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameUSDK.getInstance().showAgreement(2);
                }
            }, 500);
            listener.loginSuccess(user);
            // Starts the anti-addiction push with the pdata saved above and no listener, after the
            // game has already been told of success.
            queryAntiAddiction(platformContext, null);
        }
    }

    /**
     * 请求服务器，进行第三方token的验证
     */
    protected void loginVerifyToken(Context context, GameUPlatformUser userInfo, final GameULoginListener loginListener) {
        LoggerU.i("[Platform] => loginVerifyToken");
        // A null account fails the login with code -1 before any event or request is sent.
        if (userInfo == null) {
            loginListener.loginFail(-1, "第三方用户信息不能为空");
            return;
        }
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("puid", userInfo.getPuid());
            eventData.put("puname", userInfo.getPuname());
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_LOGIN_SUCCESS, eventData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        GameUReqOfVerifyToken request = new GameUReqOfVerifyToken(context);
        request.puid = userInfo.getPuid();
        request.pdata = userInfo.getPdata();
        request.ptoken = userInfo.getPtoken();
        // The verify request carries the interceptor pid alongside the platform uid, pdata and
        // token.
        request.pid = GameUSDK.getInstance().getInterceptorPid();
        // Round-tripping the request through JSON turns its fields into the flat string map that
        // postRequest sends.
        String params_json = JSON.toJSONString(request);
        HashMap<String, String> params = com.alibaba.fastjson.JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {
        });
        LoggerU.e("测试回调，发行请求开始");
        SDKNetworkApi networkApi = new SDKNetworkApi(context, true);

        // onSuccess builds the user; onError and onNetError both fail the login with -1 and report
        // SDK_VERIFY_TOKEN_FAIL.
        networkApi.postRequest("https://login.example/index.php?c=sdk-login&a=act_login", params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[Platform] => loginVerifyToken：onSuccess");
                loginSuccess(data, loginListener);
                // A data type 1000 game-data report follows every successful reply, including one
                // that loginSuccess then rejects as malformed.
                GameUGameData gameData = new GameUGameData();
                gameData.setDataType(1000);
                reportData(gameData);
            }

            @Override
            public void onError(int code, String msg, String data) {
                loginListener.loginFail(-1, msg);
                LoggerU.i("[Platform] => loginVerifyToken：onError");
                try {
                    JSONObject eventData = new JSONObject();
                    // Server errors report err_code as the server code in string form; network
                    // errors below use the number -1000 instead.
                    eventData.put("err_code", "" + code);
                    eventData.put("err_msg", msg);
                    DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_FAIL, eventData.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetError(String msg) {
                loginListener.loginFail(-1, msg);
                LoggerU.i("[Platform] => loginVerifyToken：onNetError");
                try {
                    JSONObject eventData = new JSONObject();
                    eventData.put("err_code", -1000);
                    eventData.put("err_msg", "onNetError：" + msg);
                    DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_FAIL, eventData.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Decodes pay data that is URL-encoded, then Base64, then JSON, and maps it onto a GameUOrder.
     * Empty input or a failure at any step returns a new, empty GameUOrder, because order is only
     * replaced after the final parse succeeds.
     */
    protected GameUOrder parsePayData(String payData) {
        LoggerU.i("origin payData:" + payData);
        GameUOrder order = new GameUOrder();
        try {
            if (!TextUtils.isEmpty(payData)) {
                payData = URLDecoder.decode(payData, "utf-8");
                payData = new String(Base64.decode(payData, Base64.NO_WRAP), "utf-8");
                // Parsing to a generic object and re-serialising gives a normalised JSON string
                // before the typed parse.
                Object jsonstr = JSON.parse(payData);
                String jsonPayData = jsonstr.toString();
                LoggerU.d("jsonPayDataStr:" + jsonPayData);
                order = JSON.parseObject(jsonPayData, GameUOrder.class);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Every method name is reported as supported by this base class.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void init(Context context, GameUInitListener initListener) {
        LoggerU.i("[Platform] => init");
        this.platformContext = context;
        mInitListener = initListener;
        // The switch-account listener must be registered on GameUSDK before init is called.
        switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
        isIgnoreReportEvent = isIgnoreReportEvent();
        LoggerU.i("[Platform] isIgnoreReportEvent: " + isIgnoreReportEvent);

        // Failing here returns before isPermissionPrepared is reset, so this init call never
        // reaches initPlatform.
        if (switchAccountListener == null) {
            //没有设置切换帐号回调接口
            Log.e("GameUSDK", "[init] failed,请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
            initListener.initFail(-1, "请在init接口前设置切换帐号回调，详见文档");
            return;
        }

        // Each init prepares once: a permission result or settings return after that is ignored.
        isPermissionPrepared = false;
        // Below Android 6.0 runtime permissions are not requested, so the device report and
        // preparation run at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LoggerU.i("< 6.0 直接发送激活数据");
            activeReport(context);
            permissionPrepared();
        } else {
            LoggerU.i(">= 6.0 先申请权限后，发送激活数据");
            // On 6.0 and later with a non-Activity context neither branch runs, so nothing in init
            // calls permissionPrepared.
            if (context instanceof Activity) {
                // A false return from initPermissions takes the already-granted path; otherwise
                // preparation is left to onRequestPermissionResult or onActivityResult.
                if (!PermissionManager.getInstance((Activity) context).initPermissions()) {
                    LoggerU.i("已经获取必要权限，直接上报权限结果事件，当前 OSVersion:" + CommonUtils.getOSVersion());
                    reportPermissionResultEvent(true, true);
                    permissionPrepared();
                }

                // This device report is independent of the check above: it is scheduled whenever
                // READ_PHONE_STATE is held, even while other permissions are still being
                // requested.
                if (!PermissionManager.getInstance((Activity) context).lacksPermission("android.permission.READ_PHONE_STATE")) {
                    LoggerU.i("已有设备权限，发送激活数据，当前 OSVersion:" + CommonUtils.getOSVersion());
                    activeReport(context);
                }
            }

        }
    }

    /**
     * Hook for subclasses; the base value false is copied into the static flag by init.
     */
    protected boolean isIgnoreReportEvent() {
        return false;
    }

    /**
     * Called only from permissionPrepared, with the listener stored by init and the latest
     * platformContext.
     */
    protected abstract void initPlatform(Context context, GameUInitListener initListener);

    /**
     * Schedules reportDeviceInfo on the main thread one second later; a null context schedules
     * nothing. Each call schedules another report, and init, login and the permission handlers all
     * call it.
     */
    private void activeReport(final Context context) {
        if (context != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    DataReportManager.getInstance().reportDeviceInfo(context);
                }
            }, 1000);
        }
    }

    /*************************************************** 账号相关 ********************************************************/
    @Override
    public void login(final Context context, final GameULoginListener loginListener) {
        LoggerU.i("[Platform] => login");
        this.platformContext = context;
        mLoginListener = loginListener;
        isWantLogin = true;
        // Before permissions are ready the request is only recorded; permissionPrepared later
        // calls loginPlatform directly, without the device report or SDK_INVOKE_LOGIN event sent
        // below.
        if (!isPermissionPrepared) {
            LoggerU.i("[Platform] => login  false");
            return;
        }
        // Posted to the main looper so loginPlatform runs on the UI thread whichever thread called
        // login.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activeReport(context);
                DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_INVOKE_LOGIN, "");
                loginPlatform(context, loginListener);
            }
        });
    }

    @Override
    public void logout(final Context context, GameULogoutListener logoutListener) {
        // Clears the report GUID and replaces the user with an empty GameUser, so pay shows its
        // login prompt until the next loginSuccess; the anti-addiction timer is stopped as well.
        LoggerU.i("[Platform] => logout");
        sdkLogout();
        AntiAddictionManager.getInstance().cancelAddictionAuthTimerTask();
    }

    protected void sdkLogout() {
        DataReportManager.getInstance().GUID = "";
        GameUSDK.getInstance().setGameUser(new GameUser());
    }

    protected void showExitDialog(final Context context, final GameUExitListener exitListener) {
        try {
            // Shows the prompt only on a live Activity; any other context, or an exception while
            // building the dialog, shows nothing and never calls exitListener.
            if (context instanceof Activity && isValidActivity((Activity) context)) {
                final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(context);
                // The dialog is shown first and its title, message and buttons are set on the
                // visible dialog.
                normalDialog.show();
                normalDialog.setTitle("退出提示");
                normalDialog.setMessage("不再多玩一会吗？ ");
                normalDialog.setButton1("退出游戏", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportSDKExitEvent();
                        // The exit event is reported first and exitSuccess follows 500 ms later,
                        // on the looper of the thread handling the click.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                exitListener.exitSuccess();
                            }
                        }, 500);
                    }
                });
                normalDialog.setButton2("继续玩", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismissing is the only effect here; neither this button nor cancelling
                        // the dialog calls exitListener.
                        normalDialog.dismiss();
                    }
                });
                normalDialog.setCancelable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An Activity counts as valid when it is not finishing and, from API 17 where isDestroyed
     * exists, not destroyed; null is invalid.
     */
    public static boolean isValidActivity(Activity context) {
        if (context == null) {
            LoggerU.e("isValidActivity Activity is null!");
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if ((!context.isFinishing()) && (!context.isDestroyed())) {
                return true;
            }
        } else {
            if (!context.isFinishing()) {
                return true;
            }
        }
        // The log includes isDestroyed only on API 17 and later, where the method exists.
        LoggerU.e("isValidActivity Activity is invalid. " + context + " isFinishing-->" + context.isFinishing() + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? " isDestroyed-->" + context.isDestroyed() : ""));
        return false;
    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void exit(Context context, GameUExitListener exitListener) {
        // The base exit only logs; showExitDialog is not called from here.
        LoggerU.i("[Platform] => exit");
    }

    /*************************************************** 支付相关 ********************************************************/

    @Override
    public void pay(final Context context, final GameUOrder order, final GameUPayListener payListener) {
        LoggerU.i("[Platform] => pay");
        this.platformContext = context;
        mOrder = order;
        mPayListener = payListener;

        // A blank uid, as after logout, stops the payment with a toast and no payListener
        // callback.
        if (TextUtils.isEmpty(GameUSDK.getInstance().getGameUser().getUid())) {
            ToastUtil.toast(context, "请先登录!");
            return;
        }

        // payPreOrder runs before the order request is built; the base version only logs.
        payPreOrder(context, order);
        //调用GUSDK接口进行游戏支付
        GameUReqOfOrder request = new GameUReqOfOrder(context);

        request.uid = GameUSDK.getInstance().getGameUser().getUid();
        // appid and pid are both filled with the interceptor pid, while game_id takes the app id.
        request.appid = GameUSDK.getInstance().getInterceptorPid();//appid
        request.game_id = GameUSDK.getInstance().getAppId();
        request.order_no = order.getCpOrderId();
        request.money = order.getRealPayMoney();
        // A negative game coin means it is derived from the ratio. The value is radio times
        // realPayMoney, taken as the decimal the money reads and cut to int, so a product of 9.9
        // is sent as 9 and 100 * 1.05 as 105.
        if (order.getGameCoin() >= 0) {
            request.game_coin = order.getGameCoin();
        } else {
            request.game_coin = new BigDecimal(Float.toString(order.getRealPayMoney()))
                    .multiply(BigDecimal.valueOf(order.getRadio())).intValue();
        }
        request.product_id = order.getProductId();
        request.subject = order.getProductName();
        request.actor_id = order.getRoleId();
        request.actor_name = order.getRoleName();
        // The numeric server id is sent as text.
        request.sid = order.getServerId() + "";
        request.sname = order.getServerName();
        request.ext = order.getExt();
        request.app_ext = order.getAppExt();
        request.pdata = payExtData;
        request.time = order.getOrderTime();
        request.sign = order.getSign();

        GameUDeviceInfo deviceInfo = new GameUDeviceInfo(context);
        request.device_info = deviceInfo.getDeviceInfo();
        request.login_account = GameUSDK.getInstance().getGameUser().getUname();
        request.pt_type = DataReportManager.getInstance().getGameChannel().pt_type;
        // Role details travel as one JSON string in pdata_ext rather than as separate form fields.
        com.alibaba.fastjson.JSONObject role_info = new com.alibaba.fastjson.JSONObject();
        role_info.put("actor_name", order.getRoleName());
        role_info.put("role_level", order.getRoleLevel());
        role_info.put("role_level_born", order.getRoleBronLevel());
        role_info.put("role_type", order.getRoleType());
        role_info.put("game_radio", order.getRadio());
        role_info.put("guild_name", order.getPartyName());
        role_info.put("role_upgrade_time", order.getRoleLevelMTime());
        request.pdata_ext = role_info.toString();
        request.pid = GameUSDK.getInstance().getInterceptorPid();
        request.ap_ext = GameUSDK.getInstance().getPlatformId();

        // params_json is kept final so the success callback can attach it to the returned pdata.
        final String params_json = JSON.toJSONString(request);
        LoggerU.i("pay params_json:" + params_json);
        HashMap<String, String> params = com.alibaba.fastjson.JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {
        });
        // Channel fields are merged into the map before the child game id and fx_yssdk, which is 1
        // when GameUSDK reports an H5 origin and 0 otherwise.
        GameUChannel.wrapperChannelData(params);
        params.put("fx_c_game_id", order.getChildGameId());
        params.put("fx_yssdk", GameUSDK.getInstance().isFromH5() ? "1" : "0");

        //下订单
        SDKNetworkApi networkApi = new SDKNetworkApi(context, true);
        networkApi.postRequest("https://pay.example/index.php?c=order_android_sdk&a=create_order_v2", params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String o) {
                LoggerU.i("[Platform] => loginVerifyToken：onSuccess");
                LoggerU.i("orderTask, onSuccess,data:" + o);

                // The reply data must be a JSON object with order_id and pdata; both go to
                // payPlatform with the original order and listener.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(o);
                String orderId = jsonObject.getString("order_id");
                com.alibaba.fastjson.JSONObject params = jsonObject.getJSONObject("pdata");
                // The nested pdata object gets a distribute entry holding the request JSON before
                // pdata is read back as a string.
                params.put("distribute", params_json);
                String payData = jsonObject.getString("pdata");
                LoggerU.i("orderTask, onSuccess, payData:" + payData);

                payPlatform(context, order, orderId, payData, payListener);
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("pay onError, code:" + code + ",msg:" + msg);
                switch (code) {
                    // -1001 asks for real-name verification; the error data's myrn field,
                    // defaulting to 1, chooses which dialog appears.
                    case -1001:
                        //未实名
                        try {
                            String myrn = new JSONObject(data).optString("myrn", "1");
                            // With myrn 2 the SDK's own real-name dialog is shown, and a dismissal
                            // result of 1 repeats the whole pay call, including a new order
                            // request.
                            if ("2".equals(myrn)) {
                                AntiAddictionManager.getInstance()
                                        .showFXRealNameAuthDialog(false, new GameUSDKRealNameDialog.DialogDismissCallback() {
                                            @Override
                                            public void onDismiss(int result) {
                                                if (result == 1) {
                                                    pay(context, order, payListener);
                                                }
                                            }
                                        });
                            } else {
                                // Any other myrn posts showFXRealNameView to the main thread; the
                                // base version of that method does nothing.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFXRealNameView();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Codes -1002 to -1006 show the anti-addiction tip with the server message;
                    // like -1001, they do not call payListener.
                    case -1002:
                    case -1003:
                    case -1004:
                    case -1005:
                    case -1006:
                        //防沉迷限制，弹出提示
                        AntiAddictionManager.getInstance().showAntiAddictionTipsConformDialog(msg);
                        break;
                    // Any other server code toasts the message on the GameUSDK context and fails
                    // the payment with -1.
                    default:
                        CommonUtils.showToast(GameUSDK.getInstance().getContext(), msg);
                        payListener.payFail(-1, msg);
                        break;
                }

            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("pay onNetError, msg:" + msg);
                // Network failures fail the payment with -1 without a toast.
                payListener.payFail(-1, msg);
            }
        });

    }


    protected void payPreOrder(Context context, GameUOrder order) {
        LoggerU.i("[Platform] => payPreOrder");
    }

    /**
     * 平台支付接口
     *
     * @param context
     * @param order
     * @param orderId
     * @param payData
     * @param payListener
     */
    protected abstract void payPlatform(Context context, final GameUOrder order, String orderId, String payData, final GameUPayListener payListener);

    /*************************************************** 功能页相关 ********************************************************/

    public void performFeature(int featureKey) {
        // The base feature hooks only log the key; subclasses supply the pages.
        LoggerU.i("[Platform] => performFeature:" + featureKey);
    }

    @Override
    public void performFeature(int featureKey, GameUGoPageListener goPageListener) {
        LoggerU.i("[Platform] => performFeature(hasListener):" + featureKey);
    }

    /*************************************************** 数据上报相关 ********************************************************/

    @Override
    public void reportData(GameUGameData gameData) {
        // A null gameData is ignored; reports use platformContext, the context from the latest
        // init, login or pay.
        LoggerU.i("[Platform] => reportData");
        if (gameData != null) {
            DataReportManager.getInstance().reportGameData(platformContext, gameData);
        }
    }

    /********************************************** 防沉迷相关 *******************************************************/

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        try {
            // The push pdata is set from addictionExtdata before the push starts with
            // verifyTokenExtdata; both are filled by loginSuccess and stay empty before the first
            // login.
            AntiAddictionManager.getInstance().setPushPdata(addictionExtdata);
            AntiAddictionManager.getInstance().startAddictionAuthPush(context,
                    verifyTokenExtdata,
                    new AntiAddictionManager.AntiAddictionRequestCallBack() {
                        @Override
                        public void showRealNameView() {
                            // A real-name demand from the manager is moved to the main thread
                            // before showFXRealNameView runs.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showFXRealNameView();
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from pay's -1001 path and the anti-addiction push; the base version is empty.
     */
    public void showFXRealNameView() {
    }

    @Override
    public void realNameRegister() {
    }

    /*************************************************** 生命周期相关 ********************************************************/

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }


    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate(Activity act, Bundle bundle) {
        // Forwards to the deprecated Bundle-only callback, so a subclass overriding either one
        // receives the call.
        onCreate(bundle);
    }

    @Deprecated
    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }



    /*************************************************** 统计事件相关 ********************************************************/
    protected void reportSDKExitEvent() {
        // Sent by the exit dialog's quit button before exitSuccess; a failure is only logged.
        LoggerU.i("[Platform] => reportSDKExitEvent");
        try {
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_EXIT, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void reportSDKLoginFailEvent(String retCode, String retMsg) {
        LoggerU.i("[Platform] => reportSDKLoginFailEvent");
        try {
            JSONObject eventData = new JSONObject();
            // Concatenating with an empty string sends a null code or message as the text null.
            eventData.put("ret_code", "" + retCode);
            eventData.put("ret_msg", "" + retMsg);
            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_LOGIN_FAIL, eventData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerU.i("[Platform] onActivityResult()," + "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // GameUSDK's stored context is used as the Activity for the permission manager.
        Activity activity = (Activity) GameUSDK.getInstance().getContext();
        if (requestCode == PermissionManager.REQUEST_CODE_SETTINGS) {
            // On return from the settings screen, a false requestPermissions means nothing remains
            // to ask for, so preparation finishes; a true return leaves it to the permission
            // callback.
            boolean isHasPermission = !PermissionManager.getInstance(activity).requestPermissions();
            if (isHasPermission) {
                LoggerU.i("onActivityResult 已有权限，发送激活数据");
                activeReport(activity);
                reportPermissionResultEvent(true, true);
                // Does nothing if permissions were already prepared since the last init.
                permissionPrepared();
            }
        }

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        LoggerU.i("Platform onRequestPermissionResult()，requestCode：" + requestCode + ",\n permissions:" + Arrays.toString(permissions) + ",\n grantResults:" + Arrays.toString(grantResults));

        Activity activity = (Activity) GameUSDK.getInstance().getContext();
        // Other request codes are ignored; the game's force setting chooses which handler runs.
        if (requestCode == PermissionManager.REQUEST_CODE_PERMISSIONS) {
            boolean isForceRequestPermissions = PermissionManager.getInstance(activity).isForceRequestPermissions();
            if (isForceRequestPermissions) {
                // 游戏要求强制获取权限
                handleForcePermission(activity, requestCode, permissions, grantResults);
            } else {
                // 游戏要求可以选择是否授权权限
                handleOptionPermission(activity, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Both permissions are required when they appear in the result. A denial with no rationale to
     * show stops at the permission dialog; a plain denial falls through to requestPermissions, and
     * only a false return from it prepares. An empty result array does nothing.
     */
    private void handleForcePermission(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> permissionList = Arrays.asList(permissions);
        // indexOf gives -1 for a permission that was not part of this request, so its grant result
        // is never read.
        int indexReadPhoneState = permissionList.indexOf("android.permission.READ_PHONE_STATE");
        int indexWriteStorage = permissionList.indexOf("android.permission.WRITE_EXTERNAL_STORAGE");
        if (permissions.length > 0) {
            if (indexReadPhoneState >= 0) {
                // For example, [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE] with results [DENIED,
                // GRANTED] and no rationale shows the device-id message and returns without
                // preparing.
                if (grantResults[indexReadPhoneState] == PackageManager.PERMISSION_GRANTED) {
                    LoggerU.i("读取IMEI权限已授权！IMEI:" + CommonUtils.getDeviceId(platformContext));
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_PHONE_STATE")) {
                    PermissionManager.getInstance(activity).showPermissionDialog(activity, "读取设备识别码是必要的权限，如不授予该权限将无法正常游戏哦。");
                    return;
                }
            }
            if (indexWriteStorage >= 0) {
                if (grantResults[indexWriteStorage] == PackageManager.PERMISSION_GRANTED) {
                    LoggerU.i("存储权限已授权！");
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionManager.getInstance(activity).showPermissionDialog(activity, "读写存储是必要的权限，如不授予该权限将无法正常游戏哦。");
                    return;
                }
            }
            if (!PermissionManager.getInstance(activity).requestPermissions()) {
                LoggerU.i("onRequestPermissionResult 已有权限，发送激活数据");
                activeReport(activity);
                reportPermissionResultEvent(true, true);
                permissionPrepared();
            }
        }

    }

    /**
     * Records which permissions were granted but prepares regardless of denials: a permission
     * missing from the request counts as allowed, and an empty result counts both as allowed.
     */
    private void handleOptionPermission(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean isReadPhoneStatePermissionAllow = false, isWritePermissionAllow = false;
        List<String> permissionList = Arrays.asList(permissions);
        int indexReadPhoneState = permissionList.indexOf("android.permission.READ_PHONE_STATE");
        int indexWriteStorage = permissionList.indexOf("android.permission.WRITE_EXTERNAL_STORAGE");
        if (permissions.length > 0) {
            if (indexReadPhoneState >= 0) {
                // The device report is scheduled whenever READ_PHONE_STATE was in the request,
                // granted or not.
                LoggerU.i("onRequestPermissionResult 发现申请设备权限回调，发送激活数据");
                activeReport(activity);
                if (grantResults[indexReadPhoneState] == PackageManager.PERMISSION_GRANTED) {
                    LoggerU.i("读取IMEI权限已授权！IMEI:" + CommonUtils.getDeviceId(platformContext));
                    isReadPhoneStatePermissionAllow = true;
                } else {
                    LoggerU.i("读取IMEI权限被拒绝！");
                }
            } else {
                isReadPhoneStatePermissionAllow = true;
                LoggerU.i("未申请读取IMEI权限，默认已授权！IMEI:" + CommonUtils.getDeviceId(platformContext));
            }

            if (indexWriteStorage >= 0) {
                if (grantResults[indexWriteStorage] == PackageManager.PERMISSION_GRANTED) {
                    LoggerU.i("存储权限已授权！");
                    isWritePermissionAllow = true;
                } else {
                    LoggerU.i("存储权限被拒绝！");
                }
            } else {
                LoggerU.i("未申请存储权限,默认已授权！");
                isWritePermissionAllow = true;
            }
        } else {
            isReadPhoneStatePermissionAllow = isWritePermissionAllow = true;
        }
        // For example, results [DENIED, GRANTED] for [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE]
        // report pms_phone false and pms_storage true, and initialization still proceeds.
        reportPermissionResultEvent(isReadPhoneStatePermissionAllow, isWritePermissionAllow);
        permissionPrepared();
    }

    /**
     * Reached from init, onActivityResult and both permission handlers; only the first call after
     * an init runs initPlatform. The flag is set after initPlatform, and a login requested earlier
     * is replayed only now.
     */
    private void permissionPrepared() {
        if (isPermissionPrepared) {
            return;
        }
        // initPlatform receives the listener stored by init and the most recent platformContext.
        initPlatform(platformContext, mInitListener);
        LoggerU.i("权限：" + isPermissionPrepared);
        isPermissionPrepared = true;
        // The replay needs both a stored listener and the login flag, so init alone never starts a
        // login.
        if (mLoginListener != null && isWantLogin) {
            loginPlatform(platformContext, mLoginListener);
        }
    }


    /**
     * The two grant outcomes go out as JSON booleans under pms_phone and pms_storage in the
     * SDK_PERMISSION_RESULT event; failures are only logged.
     */
    private void reportPermissionResultEvent(boolean pms_p, boolean pms_s) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("pms_phone", pms_p);
            eventData.put("pms_storage", pms_s);

            DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_PERMISSION_RESULT, eventData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
