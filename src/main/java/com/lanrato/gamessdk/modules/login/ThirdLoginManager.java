/*
 * Wraps the Shanyan one-key login SDK behind a singleton. init reads an app ID and key from the
 * game.cfg properties. Only when both are present does it mark login as supported, configure the
 * SDK, apply the authorization-page theme, and start SDK initialization and number pre-fetch, each
 * with a listener that only logs. login rebuilds the theme and opens the login page, passing the
 * SDK's status and result to the registered ThirdLoginCallBacK; the custom "other login" view
 * calls the same callback with CODE_LOGIN_OTHER_WAY. clickEvent separately posts click events to a
 * reporting URL and only logs the outcome.
 */
package com.lanrato.gamessdk.modules.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.listener.ShanyanInitListener;
import com.chuanglan.shanyan_sdk.listener.ShanyanPreInitiaListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.SDKProgressDialog;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.SDKUtil;
import com.gamesdk.baselibs.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class ThirdLoginManager {
	public static final String URL_THIRDLOGIN_EVENT = "http://events.example/api/v1/gn/sqw/platform/commom_event_collect?apikey=YOUR_API_KEY";
	public static final String SP_FILE_LOGIN_STATE = "sdk_sq_sp_login_state";
	public static final String CODE_SHANYAN_LOGIN_SWITCH = "20002";
	public static final String KEY_IS_SHANYAN_LOGIN_SUCCESSED = "key_is_shanyan_login_successed";
	public static final String NAME_EVENT_CLICK_LOGIN = "phone_number_login";
	public static final String NAME_EVENT_CLICK_OTHER_LOGINWAY = "other_login";
	public static final String NAME_EVENT_CLICK_BACK = "select_login_return";
	private static final String TAG = "ThirdLoginManager";
	private static ThirdLoginManager instance = null;
	private static final String CONFIG_GAME_NAME = "game.cfg";
	private static final String KEY_SHANYAN_APPID = "SHANYAN_APPID";
	private static final String KEY_SHANYAN_APPKEY = "SHANYAN_APPKEY";
	/**
	 * Compared against both the init status and the number pre-fetch status.
	 */
	public static final int CODE_INIT_SUCCESS = 1022;
	/**
	 * These are the values a caller can match against loginResult's code. Only
	 * CODE_LOGIN_OTHER_WAY is produced in this class; the others arrive as SDK statuses through
	 * getPhoneCode.
	 */
	public static final int CODE_LOGIN_SUCCESS = 1000;
	public static final int CODE_LOGIN_FAIL = -1;
	public static final int CODE_LOGIN_FAIL_OFTEN = 1031;
	public static final int CODE_LOGIN_OTHER_WAY = 1013;
	public static final int CODE_LOGIN_CANCEL = 1011;
	/**
	 * Static, so these values carry over between init calls. If reading the config throws, the
	 * values from an earlier init, or the initial empty strings, stay in place and decide
	 * isSupport.
	 */
	private static String APP_ID = "";
	private static String APP_KEY = "";
	/**
	 * False until an init call finds both the app ID and the key.
	 */
	private boolean isSupport = false;
	private Context context;
	private SDKProgressDialog progressDialog = null;
	/**
	 * Read when a click or SDK result arrives, not when the listeners are created, so a callback
	 * set after login still receives results.
	 */
	private ThirdLoginCallBacK mThirdLoginCallBacK;
	public static boolean isShanYanLoginViewShowing = false;

	/**
	 * Lazy and synchronized; creating the instance does no SDK setup, which happens in init.
	 */
	public static synchronized ThirdLoginManager getInstance() {
		if (instance == null) {
			instance = new ThirdLoginManager();
		}
		return instance;
	}

	/**
	 * A null param skips the report entirely. Otherwise the caller's map is changed in place: id,
	 * event, ext3 and ext4 are set, with ext4 holding eventName, replacing any values the caller
	 * had under those keys. Success and failure are only logged, never returned or retried.
	 */
	public void clickEvent(final Context context, final String eventName,
			HashMap param) {
		Logger.printDebugLog(TAG, "login clickEvent, eventName:" + eventName);
		if (param == null) {
			return;
		}
		param.put("id", "1");
		param.put("event", "click");
		param.put("ext3", "");
		param.put("ext4", eventName);
		DoRequestUtils
				.doRequest(context,
						new DataCallback<JSONObject>() {
							@Override
							public void callbackError(String error) {
								Logger.printDebugLog(TAG,
										"login event report fail! eventName:"
												+ eventName + ",error:"
												+ error);
							}

							@Override
							public void callbackSuccess(JSONObject data) {
								Logger.printDebugLog(TAG,
										"login event report success! eventName:"
												+ eventName);
							}
						},
						new RequestModel(URL_THIRDLOGIN_EVENT, context, param,
								false));

	}

	/**
	 * Returns at once below API 28 (P). On 28 and later, it uses reflection to get the current
	 * ActivityThread and set its mHiddenApiWarningShown field to true. Any reflection failure is
	 * printed and ignored, so init continues.
	 */
	private void disableAPIDialog() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
		try {
			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ThirdLoginCallBacK getThirdLoginCallBacK() {
		return mThirdLoginCallBacK;
	}

	public void init(Context cont) {
		// Must be stored before initAuthView runs, because that method builds its TextView and
		// pixel margins from this context.
		context = cont;
		Logger.printLog(TAG, "shanyan sdk start init");
		disableAPIDialog();
		try {
			// If this throws, the catch logs the error and leaves APP_ID and APP_KEY unchanged.
			Properties config = SDKUtil.readPropertites(context,
					CONFIG_GAME_NAME);
			APP_ID = config.getProperty(KEY_SHANYAN_APPID, "");
			APP_KEY = config.getProperty(KEY_SHANYAN_APPKEY, "");
			// The key itself is never logged; a non-empty key appears as asterisks.
			Logger.printLog(TAG, "parse " + "\nAPP_ID:" + APP_ID + ",\nAPP_KEY:"
					+ (TextUtils.isEmpty(APP_KEY) ? "" : "***") + "\n");

		} catch (Exception e) {
			e.printStackTrace();
			Logger.printErrorLog(TAG, "init(), parse config error!");
		}
		// Both values must be non-empty. If either is missing, isSupport becomes false and all SDK
		// setup is skipped.
		if (!TextUtils.isEmpty(APP_ID) && !TextUtils.isEmpty(APP_KEY)) {
			isSupport = true;
			// The SDK receives the application context rather than the context passed to init.
			OneKeyLoginManager.getInstance().set(context.getApplicationContext(),
					APP_ID, APP_KEY);
			initAuthView();
			// Each status listener is registered before its matching start call: init for this
			// one, PreInitiaStart for the second.
			OneKeyLoginManager.getInstance()
					.setShanyanInitListener(new ShanyanInitListener() {
						public void getInitStatus(int stateCode, String result) {
							Logger.printLog(TAG,
									"shanyan [getInitStatus()] result,code:"
											+ stateCode + ",msg:" + result);
							if (stateCode == CODE_INIT_SUCCESS) {
								Logger.printLog(TAG, "shanyan init success");
							} else {
								Logger.printLog(TAG, "shanyan init fail!");
							}
						}
					});
			OneKeyLoginManager.getInstance().init();

			OneKeyLoginManager.getInstance().setShanyanPreInitiaListener(
					new ShanyanPreInitiaListener() {
						public void getPreInitiaStatus(int code, String result) {
							Logger.printLog(TAG,
									"shanyan [getPreInitiaStatus()] result,code:"
											+ code + ",msg:" + result);
							if (code == CODE_INIT_SUCCESS) { // 1022为预取号成功的状态码
								Logger.printLog(TAG,
										"shanyan pre getcode  success");
							} else {
								Logger.printLog(TAG, "shanyan pre getcode  fail!");
							}
						}
					});
			OneKeyLoginManager.getInstance().PreInitiaStart();
		} else {
			Logger.printErrorLog(TAG,
					" [APP_ID] or [APP_KEY] is null, shanyan login be ignore!");
			isSupport = false;
		}
	}

	/**
	 * Builds the authorization page theme and installs it with setAuthThemeConfig. It runs from
	 * init and again on every login, so each login gets a new custom TextView.
	 */
	private void initAuthView() {
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels. The left margin is a raw 100 px, and the top is 320 dp
		// converted by dip2px, for example 960 px at a density of 3.0.
		titleParams.setMargins(100, ScreenUtils.dip2px(context, 320.0F), 0, 0);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		TextView customTitleTV = new TextView(context.getApplicationContext());
		customTitleTV.setText("其他方式登录");
		customTitleTV.setTextColor(Color.parseColor("#4cc2ff"));// 4cc2ff
		customTitleTV.setLayoutParams(titleParams);

		// Offsets and sizes given to the builder are in dp, per the builder's own comments.
		ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
				// 授权页导航栏
				.setNavColor(Color.parseColor("#ffffff"))// 导航栏颜色
				.setNavText("") // 导航栏文字
				.setNavTextColor(Color.parseColor("#ffffff")) // 导航栏文字颜色
				.setNavReturnImgPath("left") // 导航栏返回按钮图片
				// 授权页logo
				.setLogoImgPath("preoperaicon")// logo图片
				.setLogoOffsetY(120)
				// logo相对于导航栏的左上角偏移量纵坐标（单位：dp）
				.setLogoWidth(100)
				// logo宽度（单位：dp）
				.setLogoHeight(35)
				// logo高度（单位：dp）
				.setLogoHidden(false)
				// 是否隐藏logo（true：隐藏，false显示）
				// 授权页号码栏
				.setNumberColor(Color.parseColor("#000000")) // 手机号码字体颜色
				.setNumFieldOffsetY(150)
				// 号码栏相对于导航栏的左上角偏移量Y（单位dp）
				// 授权页登录按钮
				.setLogBtnText("本机号码一键登录") // 按钮文字
				.setLogBtnTextColor(Color.parseColor("#ffffff")) // 按钮文字颜色
				.setLogBtnImgPath("onekeybackground") // 按钮图片
				.setLogBtnOffsetY(230)
				// 登录按钮相对于导航栏的左上角偏移量Y（单位dp）
				// 授权页隐私栏
				.setAppPrivacyOne("注册协议",
						"https://agreement.example/sdk_agreement.html?closeflag=0")
				.setAppPrivacyColor(Color.parseColor("#000000"),
						Color.parseColor("#2076f6")).setPrivacyOffsetY(30)
				// 用户协议距离下边Y的位置
				.setSloganTextColor(Color.parseColor("#333333")).setSloganOffsetY(195)
				// 自定义点击事件
				.addCustomView(customTitleTV, true, false,
						new ShanYanCustomInterface() {
							// A tap reports CODE_LOGIN_OTHER_WAY (1013) with a fixed message, or
							// nothing when no callback is set.
							@Override
							public void onClick(Context context, View view) {
								// 切换其他方式登录
								if (mThirdLoginCallBacK != null) {
									mThirdLoginCallBacK
											.loginResult(
													CODE_LOGIN_OTHER_WAY,
													"用户使用手机验证码进行注册登录");
								}
							}
						}).build();
		OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig);
	}

	public boolean isSupport() {
		return isSupport;
	}

	public void login(Context context) {
		Logger.printLog(TAG, "shanyan login start!");
		// Reapplies the theme before registering the listener and calling LoginStart, so the page
		// opens with a fresh custom view.
		initAuthView();
		OneKeyLoginListener mOneKeyLoginListener = new OneKeyLoginListener() {
			// Passes the SDK's status and result to the callback unchanged, without mapping them
			// to this class's constants.
			public void getPhoneCode(int status, String result) {
				Logger.printLog(TAG,
						"shanyan login [getPhoneCode()] result,code:" + status
								+ ",msg:" + result);
				if (mThirdLoginCallBacK != null) {
					mThirdLoginCallBacK.loginResult(status, result);
				}
			}
		};
		OneKeyLoginManager.getInstance().setOneKeyLoginListener(10, mOneKeyLoginListener);
		OneKeyLoginManager.getInstance().LoginStart();
	}

	/**
	 * Replaces any earlier callback; the latest one receives both SDK login results and
	 * custom-view clicks.
	 */
	public void setThirdLoginCallBacK(ThirdLoginCallBacK thirdLoginCallBacK) {
		mThirdLoginCallBacK = thirdLoginCallBacK;
	}

	/**
	 * loginResult gets either an SDK status from getPhoneCode or CODE_LOGIN_OTHER_WAY from the
	 * custom view.
	 */
	public interface ThirdLoginCallBacK {
		void loginResult(int loginResultCode, String resultData);
	}
}
