/*
 * Adapts the GameUSDK platform calls to the _65 SDK. initPlatform checks the params and the
 * switch-account listener, then initData starts _65SDK and registers one I65SDKListener. That
 * listener's callbacks send results to the listeners that initPlatform, loginPlatform, payPlatform
 * and exit stored beforehand. A login result goes through sendLoginSuccessReq into the base
 * class's loginVerifyToken, and reportData forwards role events through sendXyData. The lifecycle
 * overrides pass platformContext to _65SDK cast to Activity, so that context must be an Activity,
 * and each listener must be stored by its matching call before the SDK calls back.
 */
package com.game.usdk.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.I65SDKListener;
import com._65.sdk.PayParams;
import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;
import com._65.sdk.plugin._65Pay;
import com._65.sdk.plugin._65User;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XuyangPlatformSDK extends Platform {
	/**
	 * Static so that the single I65SDKListener registered in initData can reach the listeners; the
	 * callbacks call them directly, so they must be set before the matching SDK result arrives.
	 */
	private static GameUInitListener initListener = null;
	/**
	 * Set by exit and read only by the onExit callback.
	 */
	private GameUExitListener exitListener;
	private static GameULoginListener loginListener = null;
	private static GameULogoutListener logoutListener = null;
	private static GameUPayListener payListener = null;
	private static GameURealNameListener realNameListener = null;
	private static Context mcontext;
	/**
	 * initPlatform fills this from the GameUSDK params, and initData overwrites it from
	 * config_sdk.properties.
	 */
	private static String appId = "";
	private static String appKey = "";
	private static int island = 0;
	private static boolean isInitSuccess = false;
	/**
	 * Holds the last reportData argument whose type passed the 1002/1003/1004 filter.
	 */
	private static GameUGameData mGameData;
	/**
	 * Stays empty until a login result carries s_uid, and onResume uses it to decide whether to
	 * forward onResume to _65SDK.
	 */
	private static String puid = "";

	private static final int GameStart = 1;
	private static final int InitStart = 2;
	private static final int InitSuccess = 3;
	private static final int LoginStart = 4;
	private static final int LoginSuccess = 5;
	private static final int VerifyToken = 6;
	private static final int EnteredGame = 7;
	/**
	 * Passed to requestPermissions; the grant result comes back through onRequestPermissionResult,
	 * which forwards it to _65SDK.
	 */
	private static final int READ_PHONE_STATE_REQUEST_CODE = 1;

	public XuyangPlatformSDK(Context platformContext) {
		super(platformContext);
	}

	/**
	 * Returns defaultValue for null, empty or unparseable input, because the parse exception is
	 * swallowed; for example "3.5" gives 3.5f and "abc" gives defaultValue.
	 */
	public static float convertToFloat(String number, float defaultValue) {
		float result = defaultValue;
		if (!TextUtils.isEmpty(number)) {
			try {
				result = Float.parseFloat(number);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Reads island, APPID and APPKEY from the asset config_sdk.properties, replacing the values
	 * initPlatform set, then initializes _65SDK and registers the callback listener right after.
	 */
	private void initData(final Activity context) {
		writeLog("onCreate" + " initData");

		Map<String, String> config = SDKTools.getAssetPropConfig(context, "config_sdk.properties");
		GameUParams gameUParams = new GameUParams(config);
		island = gameUParams.getInt("island");
		appId = gameUParams.getString("APPID");
		appKey = gameUParams.getString("APPKEY");

		_65SDK.getInstance().init(context);
		_65SDK.getInstance().setSDKListener(new I65SDKListener() {


			@Override
			public void onInitResult(final int code, final String feature) {
				// The init result is posted to the main thread: code 1 reports initSuccess and any
				// other code reports initFail(-1, ...).
				_65SDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (code == 1) {
							initListener.initSuccess();
							writeLog("onInitResult" + code + "==" + feature);
						} else {
							initListener.initFail(-1, "初始化失败");
						}
					}
				});
			}

			@Override
			public void onLoginResult(int code, String feature) {
				// Only code 4 counts as a login; missing keys in the feature JSON become "". If
				// the JSON cannot be parsed, the stack trace is printed and loginListener is not
				// told.
				if (code == 4) {
					try {
						writeLog("onLoginResult" + code + "==" + feature);
						JSONObject obj = new JSONObject(feature);
						final String s_uid = obj.optString("s_uid", "");
						// Storing s_uid here is what lets onResume start forwarding to _65SDK.
						puid = s_uid;
						final String c_uid = obj.optString("c_uid", "");
						String s_token = obj.optString("s_token", "");
						sendLoginSuccessReq(s_token, s_uid, c_uid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					loginListener.loginFail(-1, "登录失败");
				}

			}

			@Override
			public void onPayResult(int code, String feature) {
				writeLog("onPayResult" + code + "==" + feature);
				// Code 10 is the only pay success; every other code reports payFail(-1, ...).
				if (10 == code) {
					payListener.paySuccess();
				} else {
					payListener.payFail(-1, "支付失败");
				}
			}

			@Override
			public void onLogoutResult(int code, String feature) {
				// A logout result with code 8 is reported through switchAccountListener, not
				// logoutListener, and other codes are dropped.
				if (code == 8) {
					switchAccountListener.logoutSuccess();
				}
			}

			@Override
			public void onExit(int code, String feature) {
				if (code == 8) {//退出成功
					exitListener.exitSuccess();
				}
			}

			@Override
			public void onSwitchAccount(int code, String feature) {
				// A switch result with code 35 is also reported as a logout on the switch-account
				// listener.
				if (code == 35) {//退出成功
					switchAccountListener.logoutSuccess();
				}

			}

			// Anti-addiction and generic results are received but not acted on.
			@Override
			public void onAntiAddiction(int code, String feature) {

			}

			@Override
			public void onResult(int code, String feature) {

			}
		});

	}

	/**
	 * Builds the platform user with s_token as ptoken, s_uid as puid and {"c_uid": ...} as pdata,
	 * then passes it to the base loginVerifyToken. It does nothing when no login listener is set,
	 * and the puid parameter here shadows the static field.
	 */
	private void sendLoginSuccessReq(String ptoken, String puid, String c_uid) {
		if (null != loginListener) {
			JSONObject json = new JSONObject();
			try {
				json.put("c_uid", c_uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GameUPlatformUser user = new GameUPlatformUser(platformContext);
			user.setPtoken(ptoken);
			user.setPuid(puid);
			user.setPdata(json.toString());
			loginVerifyToken(platformContext, user, loginListener);
		}
	}

	/**
	 * 想游数据上报
	 */
	private void sendXyData(GameUGameData gameData, final int dataType) {
		// Keeps only the integer part of the role creation time: "1234.56" splits on the dot into
		// 1234, while null, empty or unparseable text leaves 0.
		long roleCTime = 0;
		String roleCTimeStr = gameData.getRoleCTime();
		if (roleCTimeStr != null && !roleCTimeStr.isEmpty()) {
			try {
				if (roleCTimeStr.contains(".")) {
					String[] split = roleCTimeStr.split("\\.");
					roleCTime = Long.parseLong(split[0]);
				} else {
					roleCTime = Long.parseLong(roleCTimeStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//处理string 转int 容易报错 ，用try catch 以免
		int serverid = 0;

		UserExtraData data = new UserExtraData();
		// The int level is turned into a String by concatenating it with "".
		data.setRoleLevel(gameData.getRoleLevel() + "");

		data.setRoleName(gameData.getRoleName());
		// A null or non-numeric zone id leaves serverid at 0 instead of aborting the report.
		try {
			serverid = Integer.parseInt(gameData.getZoneId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		data.setServerID(serverid);//非整数（如70a）转int型时，会导致程序错误

		data.setRoleID(gameData.getRoleId());

		data.setServerName(gameData.getZoneName());
		data.setRolePartyName(gameData.getPartyName());
		// dataType is the event code picked by reportData: 2, 3 or 4.
		data.setDataType(dataType);
		data.setCreateRoleTime(roleCTime);
		_65User.getInstance().submitExtraData(data);
	}

	public static void writeLog(String textInfo) {
		LoggerU.i("xuyang:" + textInfo);
	}

	@Override
	public void exit(Context context, GameUExitListener listener) {
		// The listener is stored before exit() so that onExit can call exitSuccess when code 8
		// arrives.
		this.exitListener = listener;
		_65User.getInstance().exit();
	}

	@Override
	public void initPlatform(final Context context, GameUInitListener listener) {
		initListener = listener;
		mcontext = context;
		GameUParams gameUParams = GameUSDK.getInstance().getParams();
		// Without params, init fails at once and _65SDK is never initialized.
		if (gameUParams == null) {
			LoggerU.e("未配置appid/appkey，请检查");
			listener.initFail(-1, "未配置appid/appkey，请检查");
			return;
		}
		island = gameUParams.getInt("island");
		appId = gameUParams.getString("APPID");
		appKey = gameUParams.getString("APPKEY");

		String pid = GameUSDK.getInstance().getPlatformId();
		writeLog("MT_APPID:" + appId + ",MT_GAMENAME:" + appKey + ",PID:" + pid);
		// A switch-account listener is required: without one, init fails, switchLogin is called
		// and initData is skipped.
		this.switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
		if (this.switchAccountListener == null) {
			Log.e("GameUSDK", "[init] failed,请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
			listener.initFail(-1, "请在init接口前设置切换帐号回调，详见文档");
			_65User.getInstance().switchLogin();
			return;
		}
		// The cast throws ClassCastException if context is not an Activity.
		initData((Activity) context);
		// Success is reported here only when isInitSuccess is already true; otherwise it comes
		// from onInitResult.
		if (isInitSuccess) {
			initListener.initSuccess();
		}
	}

	public void requestPhoneStatePermission() {

		// Runtime permission requests apply only above API 22; the request is made only when the
		// permission is not yet granted, and platformContext must be an Activity.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

			if (ContextCompat.checkSelfPermission(platformContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) platformContext, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST_CODE);
			}
		}
	}


	@Override
	public void loginPlatform(Context context, GameULoginListener listener) {
		// The listener is stored before login() so that onLoginResult can reach it.
		loginListener = listener;
		writeLog("开始登录");
		_65User.getInstance().login();
	}

	@Override
	protected void loginSuccess(String result, GameULoginListener listener) {
		super.loginSuccess(result, listener);
		try {
			// Logs payExtData as it stands after the base class has handled the login result.
			writeLog(" set payExtData:" + payExtData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void logout(Context context, GameULogoutListener listener) {
		writeLog("start logout");
		// The base logout runs first, then the SDK logout; its result arrives in onLogoutResult,
		// which uses switchAccountListener.
		super.logout(context, listener);
		logoutListener = listener;
		_65User.getInstance().logout();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This and the following lifecycle overrides call the base first, then forward the same
		// event to _65SDK with platformContext as the Activity.
		_65SDK.getInstance().onActivityResult(requestCode, resultCode, data, (Activity) this.platformContext);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		_65SDK.getInstance().onConfigurationChanged(newConfig, (Activity) this.platformContext);
	}

	@Override
	public void onCreate(Activity context, Bundle savedInstanceState) {
		writeLog("onCreate");
		super.onCreate(context, savedInstanceState);
		_65SDK.getInstance().onCreate(savedInstanceState, context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_65SDK.getInstance().onDestroy((Activity) this.platformContext);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		_65SDK.getInstance().onNewIntent(intent, (Activity) this.platformContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		_65SDK.getInstance().onPause((Activity) this.platformContext);
		// The SDK float window is hidden on pause and shown again in onResume.
		_65User.getInstance().hideSdkFloatWindow();
	}

	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions,
	                                      int[] grantResults) {
		super.onRequestPermissionResult(requestCode, permissions, grantResults);
		_65SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		_65SDK.getInstance().onRestart((Activity) this.platformContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume reaches _65SDK only after a login has stored puid, but the float window is
		// shown in any case.
		if (puid != null && !puid.isEmpty()) {
			_65SDK.getInstance().onResume((Activity) this.platformContext);
		}
		_65User.getInstance().showSdkFloatWindow();
	}

	@Override
	public void onStart() {
		super.onStart();
		_65SDK.getInstance().onStart((Activity) this.platformContext);
	}

	@Override
	public void onStop() {
		super.onStop();
		_65SDK.getInstance().onStop((Activity) this.platformContext);
	}


	@Override
	public void payPlatform(final Context context, final GameUOrder order, String orderId, String payData, GameUPayListener listener) {
		// The listener is stored first so that onPayResult and the catch block below can report to
		// it.
		payListener = listener;
		writeLog("PlatformSDK 开始支付");
		writeLog("paydata: " + payData);
		try {
			// If payData has no "paydata" object, json is null and json.toString() throws. The
			// catch below then shows the retry toast and fails the pay, and no payment is started.
			final JSONObject json = new JSONObject(payData).optJSONObject("paydata");
			writeLog("GoodsInfo: " + json.toString());

			// The Runnable runs later on the main thread, so an exception thrown inside it is not
			// caught by the surrounding try.
			_65SDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
				  // An empty serverName or roleName in paydata falls back to the order's value;
				  // for example paydata serverName "" with order server "S1" gives "S1".
				  String serverName = json.optString("serverName", "");
					String roleName = json.optString("roleName", "");
					if(serverName.isEmpty()){
						serverName = order.getServerName();
					}
					if(roleName.isEmpty()){
						roleName = order.getRoleName();
					}
					// The other fields are copied straight from paydata: string fields default to
					// "", numeric fields to 0 and roleLevel to 1.
					PayParams params = new PayParams();
					params.setAppName(json.optString("appName"));
					params.setBuyNum(json.optInt("buyNum",0));
					params.setCoinNum(json.optInt("coinNum",0));
					params.setExtension(json.optString("extension"));
					params.setPrice(json.optInt("price",0));
					params.setProductName(json.optString("productName"));
					params.setProductDesc(json.optString("productDesc"));
					params.setRoleId(json.optString("roleId"));
					params.setRoleLevel(json.optInt("roleLevel",1));
					params.setRoleName(roleName);
					params.setServerId(json.optString("serverId"));
					params.setServerName(serverName);
					params.setVip(json.optString("vip"));
					params.setProductId(json.optString("productId"));
					params.setRatio(json.optInt("ratio",0));
					params.setOrderID(json.optString("orderID"));
					_65Pay.getInstance().pay(params);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.toast(context, "下单异常！请重试");
			listener.payFail(-1, "下单异常！请重试");
		}
	}

	@Override
	public void performFeature(int type, GameUGoPageListener listener) {
		// The base performFeature runs first; only type 3 is handled here, and any other type is
		// logged and ignored.
		super.performFeature(type, listener);
		LoggerU.e("performFeature 支持类型：" + type);
		if (type == 3) {//打开渠道游戏中心
			_65User.getInstance().goToChannelGameCenter((Activity) platformContext);
			return;
		}
		LoggerU.e("performFeature 暂不支持类型：" + type);
	}

	@Override
	public void reportData(GameUGameData data) {
		super.reportData(data);
		writeLog("start reportData" + data.toString());

		int dataType = data.getDataType();
		// Only types 1002, 1003 and 1004 are forwarded, and the others return before mGameData is
		// updated.
		if (dataType != 1003 && dataType != 1002 && dataType != 1004) {//不需要上报的类型
			writeLog("data type :" + data.getDataType() + ",ignore!");
			return;
		}

		mGameData = data;
		int roleLevelEvent = 0;
		// Maps 1002 to event 2, 1003 to event 3 and 1004 to event 4 for sendXyData.
		switch (data.getDataType()) {
			case 1002:
				roleLevelEvent = 2;
				break;
			case 1003:
				try {
					JSONObject extData;
					// Merges into the existing payExtData JSON, or into a new object when it is
					// empty, overwriting roleName, serverName and vip. If payExtData is not valid
					// JSON, it stays unchanged and event 3 is still sent.
					if (payExtData.isEmpty()){
						 extData = new JSONObject();
					}else{
						extData = new JSONObject(payExtData);
					}

					extData.put("roleName",data.getRoleName());
					extData.put("serverName",data.getZoneName());
					extData.put("vip",data.getVipLevel());
          payExtData = extData.toString();
					writeLog("set payExtData:"+payExtData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				roleLevelEvent = 3;
				break;
			case 1004:
				roleLevelEvent = 4;
				break;
			default:
				break;
		}
		sendXyData(data, roleLevelEvent);
	}


	@Override
	public void showFXRealNameView() {
		writeLog("showFXRealNameView");
		// Delegates to the base queryAntiAddiction with the static realNameListener.
		queryAntiAddiction(platformContext, realNameListener);
	}

	/**
	 * Shows a short toast on platformContext.
	 */
	public void showToast(String msg) {
		Toast.makeText(platformContext, msg, Toast.LENGTH_SHORT).show();
	}

}
