/*
 * Singleton facade the game calls for the whole SDK. It reads identifiers from manifest meta-data
 * and asset config files, builds the channel info stored in DataReportManager, and posts a
 * package-info request whose response may show update, notice and agreement dialogs. Login and
 * lifecycle calls go to the user proxy, and pay goes to the pay proxy. init must run first,
 * because it sets the shared context and fills appId, sqGameId, pid and the child game id that the
 * getters return. The plugins are loaded once, by whichever of init or onCreate comes first, and
 * the agreement can only be shown after the asynchronous init response has arrived.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.interfaces.IData;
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
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUInitParams;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameURespOfInit;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.platform.Platform;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKSplashView;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.weidget.GameUSDKWebviewDialog;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.PermissionManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.lanrato.gamessdk.modules.third.OAIDManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 游戏需通过 GSDK 对外导出的唯一对象
 * <p> 对外提供的核心API
 */
public class GameUSDK implements IGamePayPluginApi, IGameUserPluginApi, IData {
    /**
     * "37h5" 表示用户没有配置pid
     */
    public static final String PID_DEFAULT = "37h5";
    // 静态单例
    private static GameUSDK instance = null;

    // 全局 SDK 管理的参数容器
    private GameUParams gameUParams;
    // 当前用户信息
    private GameUser gameUser = new GameUser();
    // 全局 Context
    private Context mContext;

    /**
     * appId is the integer SDK.GAMEID meta-data value as text and sqGameId is the SQH5SDK.appid
     * value; both stay empty strings until initParamsFromMetaData runs.
     */
    private String appId = "";
    private String sqGameId = "";
    /**
     * Child game id handed to the game; initConfigFromAssets sets it from the channel's c_game_id,
     * or from a digits-only VERSION_ALIAS_ID when one is configured.
     */
    private String outChildGameID = "";
    private String appKey = "";
    /**
     * Device UUID, taken during initConfigFromAssets.
     */
    private String clientId = "";
    /**
     * Set only through setFromH5; within this class only its getter reads it.
     */
    private boolean isFromH5;

    private GameUSwitchAccountListener switchAccountListener;
    /**
     * Parsed package-info response; it stays null until the init request succeeds, and
     * showAgreement does nothing while it is null.
     */
    private GameURespOfInit initResp;
    /**
     * Becomes true only when the response carries an agreement with a non-empty url, which is what
     * lets showAgreement read the agreement config without its own null check.
     */
    private boolean isShowAgreement = false;


    /**
     * Both start at PID_DEFAULT and are overwritten by initConfigFromAssets; interceptorPid falls
     * back to pid when it is not configured.
     */
    private String pid = PID_DEFAULT;  // 广告平台ID
    private String interceptorPid = PID_DEFAULT;  // 广告平台ID
    /**
     * Guards initPlugs so the user and pay plugins are initialised once, even though both init and
     * onCreate call it.
     */
    private boolean isPluginLoaded = false;

    /**
     * Debug logging is switched on or off once, when the singleton is first created.
     */
    private GameUSDK() {
        LoggerU.setDebug(GameUSDKCheckList.isDebug);
    }

    /**
     * The splash view is shown only when splash.cfg has non-empty text, and it is shown before its
     * messages are set.
     */
    private void addSplashView(Activity activity) {
        String config = SDKTools.readConfig2Str(activity, "splash.cfg");

        if (TextUtils.isEmpty(config)) {
            LoggerU.w("闪屏未配置");
        } else {
            LoggerU.i("闪屏内容：\n" + config);
            GameUSDKSplashView splashView = new GameUSDKSplashView(activity);
            splashView.show();
            splashView.setMsgs(config);
        }
    }

    /**
     * Creates the single instance on the first call; other classes reach the shared SDK state
     * through it.
     */
    public static GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }
        return instance;
    }

    private void initDeviceInfo() {
        //  记录首次启动时间
        boolean isFirst = DBUtil.getBoolean(getContext(), "db_usdk_game", "key_is_first", true);
        // The first-launch time is written only once, in seconds since the epoch, because
        // key_is_first is cleared in the same step; later launches keep the original value.
        if (isFirst) {
            DBUtil.setBoolean(getContext(), "db_usdk_game", "key_is_first", false);
            DBUtil.setString(getContext(), "db_usdk_game", "key_first_launch_time", "" + (System.currentTimeMillis() / 1000));
        }

        // 加载 game.cfg
        int permissionConfigFlag =-1;
        try {
            Properties psGameCfg = SDKTools.readPropertites(getContext(), "game.cfg");
            // A missing key falls back to -1; a non-numeric value throws into the catch below,
            // which leaves the flag at -1 and skips the rest of this block.
            String configStr = psGameCfg.getProperty("SDK_CONFIG_FORCE_PERMISSION", "-1");
            permissionConfigFlag = Integer.valueOf(configStr);
            LoggerU.i("initPermissions() permissionConfigFlag:" + permissionConfigFlag);
            // Any flag above zero turns on forced permission requests; the cast needs the stored
            // context to be an Activity, otherwise the exception also lands in the catch and the
            // report flag below is not set.
            PermissionManager.getInstance((Activity) getContext()).setForceRequestPermissions(permissionConfigFlag > 0);

            // pid has already been set by initConfigFromAssets, so an unconfigured pid reads as
            // PID_DEFAULT here; a flag of -1 then ignores events, while 0 or 1 reports them.
            if (TextUtils.isEmpty(pid) || pid.startsWith(PID_DEFAULT)) {
                // 不配置忽略上报事件，配置就是上报事件
                Platform.isIgnoreReportEvent = (permissionConfigFlag == -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上报启动游戏日志
        try {
            // The launch event carries the report GUID; a failure to build or send it is only
            // printed and does not stop init.
            JSONObject object = new JSONObject();
            object.put("guid", DataReportManager.getInstance().getGUID());
            DataReportManager.getInstance().reportEvent(TrackEventEnum.LAUNCH_GAME, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取OAID;
        OAIDManager.getInstance(getContext()).getDeviceIds(new OAIDManager.AppIdsUpdater() {
            @Override
            public void onError(String e) {
                LoggerU.e("get OAID error:" + e);
            }

            @Override
            public void onReturnOAID(String oaid) {
                // The OAID arrives through this callback, possibly after init has returned, and is
                // only passed on to DataReportManager; errors are just logged.
                LoggerU.i("聚合SDK获取到OAID：" + oaid);
                DataReportManager.getInstance().setOAID(oaid);
            }
        });

    }

    private void initPlugs() {
        if (!isPluginLoaded) {
            GameUProxyUser.getInstance().initPlugin();
            GameUProxyPay.getInstance().initPlugin();
            isPluginLoaded = true;
        }
    }

    @Override
    public void exit(Context ctx, GameUExitListener lis) {
        GameUProxyUser.getInstance().exit(ctx, lis);
    }


    /**
     * 获取当前持有的appId
     */
    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取子游戏ID
     */
    public String getChildGameId() {
        // Filled by initConfigFromAssets, so the error log marks calls made before init.
        String id = "" + this.outChildGameID;
        if (TextUtils.isEmpty(id)) {
            LoggerU.e("获取 c_game_id 失败，请检查是否在 init() 后调用");
        }
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public Context getContext() {
        return mContext;
    }

    public GameUChannel getGameChannel() {
        // Falls back to a new empty channel rather than null, so callers can read fields before
        // init, and logs an error in that case.
        GameUChannel channel = DataReportManager.getInstance().getGameChannel();
        if (channel == null) {
            LoggerU.e("获取 Game Channel 失败，请检查是否在 init() 后调用");
            channel = new GameUChannel();
        }
        return channel;
    }

    public GameUser getGameUser() {
        return gameUser;
    }

    public String getInterceptorPid() {
        return interceptorPid;
    }

    public GameUParams getParams() {
        return gameUParams;
    }

    public String getPlatformId() {
        return pid;
    }

    public String getSQGameId() {
        return sqGameId;
    }

    public GameUSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    @Override
    public void init(Context ctx, final GameUInitListener l) {
        // The context is stored first because initDeviceInfo and the response dialogs read it
        // through getContext.
        this.mContext = ctx;

        // Meta-data is read before the asset config because initConfigFromAssets builds the
        // default c_game_id from sqGameId; initDeviceInfo comes after both because it checks the
        // pid they set.
        initParamsFromMetaData(ctx, l);
        initConfigFromAssets(ctx, l);

        initDeviceInfo();

        // GameUInitParams is round-tripped through JSON to flatten its fields into a string map
        // for the form post.
        HashMap<String, String> params = JSON.parseObject(JSON.toJSONString(new GameUInitParams(ctx)), new TypeReference<HashMap<String, String>>() {
        });
        // The request is asynchronous, so the plugin init below runs without waiting for it, and
        // initResp may still be null after init returns.
        new SDKNetworkApi(ctx, false).postRequest("https://gameapi.example/index.php?c=app-pakageinfo", params, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String msg, String responseForStr) {
                // Failures are only logged; initResp stays null, so no update, notice or agreement
                // dialog appears.
                LoggerU.e("GameUSDK [init] failed,code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("GameUSDK [init] failed,msg:" + msg);
            }

            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("[init] resp Success, data:" + data + ",msg:" + msg);

                try {
                    initResp = JSON.parseObject(data, GameURespOfInit.class);

                    LoggerU.d("initResp:" + JSON.toJSON(initResp));

                    if (initResp == null) {
                        LoggerU.e("GameUSDK [init] failed, initResp is NULL");
                    } else {
                        LoggerU.i("initResp:" + initResp.toString());
                        // 检测更新
                        try {
                            // The update dialog appears only when the response has a non-empty
                            // update URL; errors here are caught separately so the notice and
                            // agreement steps still run.
                            if (initResp.getUpdateConfig() != null && !TextUtils.isEmpty(initResp.getUpdateConfig().updateUrl)) {
                                // 需要更新
                                String title = initResp.getUpdateConfig().updateMsg;
                                String updateUrl = initResp.getUpdateConfig().updateUrl;
                                GameUSDKUpdateDialog dialog = new GameUSDKUpdateDialog(getContext());
                                dialog.show();
                                dialog.setUpdateUrl("" + updateUrl);
                                dialog.setUpdateMsg("" + title);
                            }
                        } catch (Exception e) {
                            LoggerU.e("聚合SDK解析更新配置异常！");
                            e.printStackTrace();
                        }

                        // 弹窗提示
                        if (null != initResp.getNoticeConfig() && !TextUtils.isEmpty(initResp.getNoticeConfig().msg)) {
                            String title = "公告";
                            if (!TextUtils.isEmpty(initResp.getNoticeConfig().title)) {
                                title = initResp.getNoticeConfig().title;
                            }
                            GameUSDKNoticeDialog dialog = new GameUSDKNoticeDialog(getContext());
                            dialog.show();
                            dialog.setTitle(title);
                            dialog.setNoticeMsg("" + initResp.getNoticeConfig().msg);
                        }

                        // 协议
                        if (null != initResp.getAgreementConfig() && !TextUtils.isEmpty(initResp.getAgreementConfig().url)) {
                            isShowAgreement = true;
                            // Type 1 shows the agreement at once; any other type waits for a
                            // showAgreement call with that type.
                            if (initResp.getAgreementConfig().type == 1) {
                                // 类型 1：初始化时弹出协议
                                showAgreement(1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 插件初始化
        initPlugs();
        // Plugins are loaded before the user proxy's init, which receives the game's listener;
        // this class itself calls initFail only when SDK.GAMEID is absent.
        GameUProxyUser.getInstance().init(ctx, l);
    }

    /**
     * 从配置文件 assets/config_sdk.properties 中加载配置
     */
    public GameUParams initConfigFromAssets(Context context, GameUInitListener l) {
        // Reads key-value pairs from the assets file; gameUParams is replaced on every call.
        Map<String, String> data = SDKTools.getAssetPropConfig(context, "config_sdk.properties");

        // 读取配置文件
        gameUParams = new GameUParams(data);
        // 获取广告平台id
        pid = gameUParams.getString("UNION_PID");
        interceptorPid = gameUParams.getString("UNION_PID_INTERCEPTOR");
        // Example: with neither UNION_PID nor UNION_PID_INTERCEPTOR set, both become PID_DEFAULT;
        // with UNION_PID "a" and no interceptor, both become "a".
        if (TextUtils.isEmpty(pid)) {
            pid = PID_DEFAULT;
            LoggerU.e("pid not config, DEFAULT value be set ! => " + pid);
        }

        if (TextUtils.isEmpty(interceptorPid)) {
            interceptorPid = pid;
            LoggerU.w("interceptorPid not config, set pid  ! => " + interceptorPid);
        }

        LoggerU.i("pid  => " + pid + ",interceptorPid:" + interceptorPid);

        // 获取 app channel
        GameUChannel mGameChannel = DataReportManager.getInstance().getGameChannel();
        // An existing channel from DataReportManager is reused, so fields already set there, such
        // as pt_type or c_game_id, survive; only a missing channel is created anew.
        if (mGameChannel == null) {
            mGameChannel = new GameUChannel();
        }

        // 从 channel.cfg 中读取配置
        Properties props = SDKTools.readPropertites(context, "channel.cfg");
        // Each channel.cfg key falls back to a fixed default; REFERER defaults to pid, which is
        // why pid is resolved above first.
        mGameChannel.third_platform = props.getProperty("THIRD_PLATFORM", "");
        mGameChannel.pt_code = props.getProperty("PT_CODE", "h5yx");
        mGameChannel.browser = props.getProperty("BROWSER", "");
        mGameChannel.plat_form = props.getProperty("PLAT_FORM", "h5sdk");
        mGameChannel.referer_type = props.getProperty("REFERER_TYPE", "h503");
        mGameChannel.referer = props.getProperty("REFERER", getInstance().getPlatformId());
        mGameChannel.referer_param = props.getProperty("REFERER_PARAM", "jhsdk");
        mGameChannel.ad_param = props.getProperty("AD_PARAM", "jhsdk");
        mGameChannel.ad_type = props.getProperty("AD_TYPE", "");
        mGameChannel.bid = props.getProperty("BID", "");
        mGameChannel.lid = props.getProperty("LID", "");

        String ptType = gameUParams.getString("PT_TYPE");
        LoggerU.i(" get PT_TYPE from config:" + ptType);
        // The configured PT_TYPE only fills an empty channel pt_type, and the text "null" in any
        // letter case counts as unset; with nothing usable, the default below applies.
        if (TextUtils.isEmpty(mGameChannel.pt_type) && !TextUtils.isEmpty(ptType) && !ptType.toLowerCase().equals("null")) {
            LoggerU.i(" set PT_TYPE from config:" + ptType);
            mGameChannel.pt_type = ptType;
        }

        if (TextUtils.isEmpty(mGameChannel.pt_type)) {
            LoggerU.i("\n get PT_TYPE is null, set PT_TYPE default!\n");
            mGameChannel.pt_type = "2";
        }

        String gameid_alias = props.getProperty("VERSION_ALIAS", "");
        String gameid_alias_id = props.getProperty("VERSION_ALIAS_ID", "");

        // c_game_id is derived only when the channel has none. With no alias and sqGameId 123 it
        // becomes android.game.123, alias abc gives android.game.abc, and alias com.x.y is used
        // unchanged; when the device platform is "yyb" the package name replaces all of these.
        if (TextUtils.isEmpty(mGameChannel.c_game_id)) {
            if (TextUtils.isEmpty(gameid_alias)) {
                mGameChannel.c_game_id = "android.game." + getInstance().getSQGameId();
            } else {
                // 含 "." 时直接使用，否则加上前缀
                if (gameid_alias.contains(".")) {
                    mGameChannel.c_game_id = gameid_alias;
                } else {
                    mGameChannel.c_game_id = "android.game." + gameid_alias;
                }
            }

            if (DataReportManager.getInstance().getDevicePlatform().equals("yyb")) {
                mGameChannel.c_game_id = context.getPackageName();
            }
        }

        // 获取的子游戏ID（对外）
        outChildGameID = mGameChannel.c_game_id;
        // 获取 clientId
        clientId = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        // 判断，如果该字符为纯数字，使用配置的id
        if (!TextUtils.isEmpty(gameid_alias_id) && TextUtils.isDigitsOnly(gameid_alias_id)) {
            // Example: VERSION_ALIAS_ID 456 makes the exposed id 456 while c_game_id keeps its
            // derived value; a non-numeric id is ignored, and fx_c_game_id mirrors the exposed id
            // either way.
            outChildGameID = gameid_alias_id;
        }
        mGameChannel.fx_c_game_id = outChildGameID;

        LoggerU.i("gameusdk gameid: " + getAppId() + " ,innerChildGameID: " + mGameChannel.c_game_id + ",outChildGameID: " + outChildGameID + ",pt_type: " + mGameChannel.pt_type);
        // 执行渠道统计配置
        DataReportManager.getInstance().setGameChannel(mGameChannel);

        // The channel was stored back in DataReportManager just before this, so later
        // getGameChannel calls see these values.
        return gameUParams;
    }

    /**
     * 从 AndroidManifest 中读取配置
     */
    public void initParamsFromMetaData(Context context, GameUInitListener l) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception here, including a null metaData bundle when the manifest has no
            // meta-data, becomes an IllegalArgumentException that escapes init.
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getInt returns 0 for a missing key, so the ids become "0" rather than empty,
            // and a missing game id is asked of the bundle itself.
            appId = info.metaData.getInt("SDK.GAMEID") + "";
            // appKey is null when SDK.APPKEY is absent.
            appKey = info.metaData.getString("SDK.APPKEY");
            sqGameId = info.metaData.getInt("SQH5SDK.appid") + "";

            // A missing SDK.GAMEID reports initFail to the listener but does not end init, which
            // goes on to read the asset config and send the request.
            if (!info.metaData.containsKey("SDK.GAMEID")) {
                l.initFail(-1, "SQH5SDK.appid must define in metaData");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("SDK.GAMEID must define in metaData");
        }

        LoggerU.d("initParamsFromMetaData -> id:" + appId + ",k:" + appKey);
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers false for every method name.
        return false;
    }


    @Override
    public void login(Context ctx, GameULoginListener l) {
        GameUProxyUser.getInstance().login(ctx, l);
    }

    @Override
    public void logout(Context ctx, GameULogoutListener l) {
        GameUProxyUser.getInstance().logout(ctx, l);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        GameUProxyUser.getInstance().onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GameUProxyUser.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // initPlugs runs here too, so lifecycle calls work when onCreate comes before init; the
        // loaded flag keeps it to one load.
        initPlugs();
        GameUProxyUser.getInstance().onCreate(activity, savedInstanceState);

        // 创建闪屏
        addSplashView(activity);
    }

    /**
     * 此方法不用，定义来转发activity 的onCreate
     */
    @Override
    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        // Passes a null activity, so the splash step also receives null.
        onCreate(null, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        GameUProxyUser.getInstance().onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        GameUProxyUser.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        GameUProxyUser.getInstance().onPause();
    }

    /**
     * 此方法不用，定义来转发activity 的 onRequestPermissionsResult
     */
    @Override
    @Deprecated
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The deprecated singular name forwards to the plural-named method, which is the one that
        // calls the user proxy.
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameUProxyUser.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        GameUProxyUser.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        GameUProxyUser.getInstance().onResume();

    }

    @Override
    public void onStart() {
        GameUProxyUser.getInstance().onStart();
    }

    @Override
    public void onStop() {
        GameUProxyUser.getInstance().onStop();
    }

    @Override
    public void pay(Context cxt, GameUOrder o, GameUPayListener l) {
        GameUProxyPay.getInstance().pay(cxt, o, l);

    }

    public void performFeature(int featureId) {
        // Overload with no page listener.
        performFeature(featureId, null);
    }

    @Override
    public void performFeature(int featureId, GameUGoPageListener lis) {
        GameUProxyUser.getInstance().performFeature(featureId, lis);
    }

    @Override
    public void postGiftCode(String gCode) {
        GameUProxyUser.getInstance().postGiftCode(gCode);
    }

    @Override
    public void queryAntiAddiction(Context cxt, GameURealNameListener l) {
        GameUProxyUser.getInstance().queryAntiAddiction(cxt, l);
    }

    @Override
    public void realNameRegister() {
        GameUProxyUser.getInstance().realNameRegister();
    }

    @Override
    public void reportData(GameUGameData roleData) {
        GameUProxyUser.getInstance().reportData(roleData);
    }

    public void setContext(Context ctx) {
        this.mContext = ctx;
    }

    public void setFromH5(boolean isFromH5) {
        this.isFromH5 = isFromH5;
    }

    public void setGameUser(GameUser user) {
        gameUser = user;
    }

    public void setSwitchAccountListener(GameUSwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    // 协议类型与配置一致且未勾选"不再显示"时，延迟弹出协议窗口
    public void showAgreement(int type) {
        LoggerU.i("showAgreement() type:" + type);
        // Returns early unless the response is loaded, an agreement was flagged in init and its
        // type matches; a type-2 agreement, for example, ignores showAgreement(1).
        if (null == initResp || !isShowAgreement || initResp.getAgreementConfig().type != type) {
            return;
        }

        String title = TextUtils.isEmpty(initResp.getAgreementConfig().title) ? "用户协议" : initResp.getAgreementConfig().title;
        String btnTitle = TextUtils.isEmpty(initResp.getAgreementConfig().okText) ? "确 认" : initResp.getAgreementConfig().okText;
        String tips = TextUtils.isEmpty(initResp.getAgreementConfig().showAgainTips) ? "" : initResp.getAgreementConfig().showAgainTips;
        // A stored "don't show again" choice stops the dialog from being shown at all.
        boolean isDontShow = DBUtil.getBoolean(getContext(), "db_usdk_game", "key_dont_show_agreement_again", false);
        // isCheck defaults to "1", so the box starts ticked unless the server sends another value.
        String isCheck = TextUtils.isEmpty(initResp.getAgreementConfig().isCheck) ? "1" : initResp.getAgreementConfig().isCheck;
        if (!isDontShow) {
            // Posted to the main looper with an 800 ms delay, so the dialog is built on the UI
            // thread whichever thread calls this; it is made non-cancelable, with the close and
            // back buttons hidden.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameUSDKWebviewDialog dialog = new GameUSDKWebviewDialog(getContext());
                    dialog.show();
                    dialog.setTitle("" + title);
                    dialog.setBtnTitle("" + btnTitle);
                    dialog.setShowAgainTips(tips);
                    dialog.setIsCheck("1".equals(isCheck));
                    dialog.setCancelable(false);
                    dialog.setCloseButtonVisible(false);
                    dialog.setBackButtonVisible(false);
                    dialog.load("" + initResp.getAgreementConfig().url);
                }
            }, 800);
        }
    }

}
