/*
 * Adapts the super SDK's plugin interface to HuosdkManager. login initializes the channel SDK on
 * first use, shows its login, verifies the returned token on a background thread and reports the
 * user; pay maps server pay data into CustomPayParam. Role reports and pay share the last known
 * server and role fields kept in this object. mSdkManager is assigned only in doInitSDK, which
 * only login reaches, so login must run before pay, the role reports or logout.
 */
package com.evmetec.supersdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.evmetec.supersdk.api.entity.PayInfo;
import com.evmetec.supersdk.api.entity.UserInfo;
import com.evmetec.supersdk.api.listener.OnExitListener;
import com.evmetec.supersdk.impl.AbsSdkPlugin;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * SDK插件
 */
public class EvmeTecJiuWanSDKPlugin extends AbsSdkPlugin {
	private HuosdkManager mSdkManager;
	/**
	 * Becomes true only in the init success callback, so a login before that calls doInitSDK
	 * again.
	 */
	private boolean mIsInited = false;
	public EvmeTecJiuWanSDKPlugin(Context context) {
		super(context);
	}

	@Override
	public void onApplicationCreate(Application application) {
		
	}

	/**
	 * Read only in initSuccess; while it is false, init success opens the login screen at once.
	 */
	private boolean isOnCreated;
	@Override
	public void login(Activity activity) {
		// Before init, login only starts initialization, and the login screen is opened from
		// initSuccess.
		if (!mIsInited) {
			Log.i("swsdk", "login");
			doInitSDK(activity);
		}else {
			mSdkManager.showLogin(true);
		}
	}

	private void doInitSDK(Activity activity) {
		// The float position and screen mode are set before initSdk, with the portrait flag taken
		// from getOrientation. The login and logout listeners are added right after initSdk
		// returns, without waiting for its callback.
		mSdkManager = HuosdkManager.getInstance();
		// 设置悬浮球初始位置
 		mSdkManager.setFloatInitXY(500, 200);
 		// 设置屏幕模式
 		mSdkManager.setScreenOrientation(getOrientation() == Configuration.ORIENTATION_PORTRAIT);
 		// 初始化
 		mSdkManager.initSdk(activity, new OnInitSdkListener() {
			@Override
			public void initSuccess(String code, String msg) {
				mIsInited = true;
				Log.i("swsdk", "初始化成功："+msg);
			    if (!isOnCreated) {
			    	// 调用登录
			    	mSdkManager.showLogin(true);
			    }
			}
			@Override
			public void initError(String code, String msg) {
				Log.i("swsdk", "初始化失败："+msg);
			}
		});
 		// 监听登录
 		mSdkManager.addLoginListener(new OnLoginListener() {
			@Override
			public void loginSuccess(LogincallBack loginCallBack) {
				// 获取用户token进行验证
				final String mem_id = loginCallBack.mem_id;
				final String user_token = loginCallBack.user_token;

				// 开启线程，进行token校验
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Token verification runs on a new thread rather than inside the login
						// callback; every path, including a null response or an exception, ends in
						// a login success or failure notice.
						try {
							// 用户UID
							String userid = EvmeTecJiuWanSDKPlugin.createUniqueKey(mem_id);
							Hashtable<String, Object> values = new Hashtable<>();
							values.put("mem_id", mem_id);
							values.put("user_token", user_token);
							TokenVerifyResponse response = tokenVerify(getCurrentActivity(),
									userid, values);
							if (response != null) {
								if (response.isSuccess()) {
									// 创建用户信息
									UserInfo userInfo = createUsdkUserInfo(response);
									EvmeTecJiuWanSDKPlugin.this.setCurrentUser(userInfo);
									// 回调登录结果
									notifyLoginSuccess(userInfo);
								}else {
									notifyLoginFailed(response.getRespMsg());
								}
							} else {
								notifyLoginFailed("登录失败.");
							}
						} catch (Exception e) {
							e.printStackTrace();
							notifyLoginFailed("登录失败.");
						}
					}
				}).start();
			}
			// 登录失败回调
			@Override
			public void loginError(LoginErrorMsg loginErrorMsg) {
				 notifyLoginFailed(loginErrorMsg.msg);
			}
			
		});
 		// 注销回调
 		mSdkManager.addLogoutListener(new OnLogoutListener() {
 			//点击切换账号	
 			public static final int CHANGE_ANOTHER_ACCOUNT = 1;
 			//点击退出游戏
 			public static final int QUIT_GAME = 2;
			@Override
			public void logoutSuccess(int type, String code, String msg) {
				// 切换账号，重启应用
				if(type == CHANGE_ANOTHER_ACCOUNT){
					// Both handled logout types restart the app with the plugin context; any other
					// type does nothing, and logout errors are ignored.
					restartApp(getContext());
				}else if(type == QUIT_GAME){
					// 点击退出游戏，重启应用
					restartApp(getContext());

				}
			}

			@Override
			public void logoutError(int type, String code, String msg) {
				// 失败回调
			}
 		});
	}
	
    /*发起支付*/
	@Override
	public void pay(final Activity activity, final PayInfo payParams) {
		// Only the server pay data is read from payParams. Empty data returns without calling
		// showPay or any pay callback, and an exception before showPay returns reports "支付失败.".
		String payData = payParams.getServerPayData();
		
		if (!TextUtils.isEmpty(payData)) {
			try {
				// Missing string fields become empty through optString, and a missing
				// product_price becomes NaN through optDouble.
				JSONObject jsonObject = new JSONObject(payData);
				
				CustomPayParam customPayParam = new CustomPayParam();
				// 设置订单ID
				customPayParam.setCp_order_id(jsonObject.optString("cp_order_id"));
				// 设置订单金额
				customPayParam.setProduct_price((float) jsonObject.optDouble("product_price"));
				// 设置商品ID
				customPayParam.setProduct_id(jsonObject.optString("product_id"));
				//设置商品名称
				customPayParam.setProduct_name(jsonObject.optString("product_name"));
				//设置商品描述
				customPayParam.setProduct_desc(jsonObject.optString("product_desc"));
				//拓展字段
				customPayParam.setExt(jsonObject.optString("ext"));
				
				// 角色信息
				RoleInfo roleInfo = new RoleInfo();
				// 设置角色ID
				roleInfo.setRole_id(roleId);
				// Role fields come from the last initRoleInfo call, or the defaults "1", "区服1" and
				// "角色1" if no role was reported; the role type here is 5, while role reports use 1
				// and 3. RoleInfo is attached by reference, so the setters after setRoleinfo still
				// reach the pay call.
				try {
					// 设置角色等级; a non-numeric level leaves it unset, as the role report does.
					roleInfo.setRole_level(Integer.valueOf(roleLevel));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// 设置角色名
				roleInfo.setRole_name(roleName);
				// 设置VIP等级
				roleInfo.setRole_vip(0);
				// 设置区服
				roleInfo.setServer_id(serverId);
				// 设置区服名称
				roleInfo.setServer_name(serverName);
				// 设置角色类型
				roleInfo.setRole_type(5);
				// 设置角色信息
				customPayParam.setRoleinfo(roleInfo);
				// 设置角色等级创建时间
				roleInfo.setRolelevel_ctime((System.currentTimeMillis() / 1000) + "");
				// 设置角色等级修改时间
				roleInfo.setRolelevel_mtime((System.currentTimeMillis() / 1000) + "");
				// 设置帮派名称
				roleInfo.setParty_name("无帮派");
				// 设置游戏币余额
				roleInfo.setRole_balence(1);
				//支付接口
				mSdkManager.showPay(customPayParam, new OnPaymentListener() {

					@Override
					public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                     
					    // Success ignores the callback details; an error passes the channel
					    // message to notifyPayFailed.
					    notifyPaySuccess();
					}

					@Override
					public void paymentError(PaymentErrorMsg paymentErrorMsg) {
						String payMsg = paymentErrorMsg.msg;
						Log.i("swsdk", "支付失败"+payMsg);
						notifyPayFailed(payMsg);
					}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
				notifyPayFailed("支付失败.");
			}
		}
	}
	
	/**
	 * 玩家进入游戏上报角色信息
	 * 
	 * @param gameInfo
	 */
	@Override
	public void onEnterGame(com.evmetec.supersdk.api.entity.RoleInfo gameInfo) {
		//提交游戏角色信息
		RoleInfo roleInfo = initRoleInfo(gameInfo,1);
		// Type 1 marks the enter-game report, while onRoleInfoChange sends 3; success is only
		// logged and failure is ignored.
		mSdkManager.setRoleInfo(roleInfo, new SubmitRoleInfoCallBack() {
			@Override
			public void submitSuccess() {
				Log.i("swsdk", "提交成功");
             
			}
			@Override
			public void submitFail(String msg) {
               
			}
		});
		
	}

	/**
	 * 当角色信息变化时上报
	 * 
	 * @param gameInfo
	 */
	@Override
	public void onRoleInfoChange(com.evmetec.supersdk.api.entity.RoleInfo gameInfo) {
		//提交游戏角色信息
		RoleInfo newRoleInfo = initRoleInfo(gameInfo, 3);
		mSdkManager.setRoleInfo(newRoleInfo, new SubmitRoleInfoCallBack() {
			@Override
			public void submitSuccess() {
				Log.i("swsdk", "提交成功");
             
			}
			@Override
			public void submitFail(String msg) {
               
			}
		});
	}
	
	private String serverId = "1";
	private String serverName = "区服1";
	private String roleId = "1";
	private String roleName = "角色1";
	private String roleLevel = "1";
	/**
	 * Merges gameInfo into the stored role fields and builds a RoleInfo from them; an empty value
	 * keeps the previous one, so these fields always hold the latest reported role for pay.
	 */
	private RoleInfo initRoleInfo(com.evmetec.supersdk.api.entity.RoleInfo gameInfo, int type) {
		//保存玩家数据
				RoleInfo roleInfo = new RoleInfo();
				roleLevel = TextUtils.isEmpty(gameInfo.getRoleLevel()) ? roleLevel
						: gameInfo.getRoleLevel();
				serverId = TextUtils.isEmpty(gameInfo.getServerId()) ? serverId
						: gameInfo.getServerId();
				roleId = TextUtils.isEmpty(gameInfo.getRoleId()) ? roleId
						: gameInfo.getRoleId();
				// An empty name keeps a stored name such as "角色1", and if the stored name is empty
				// too the role id is used; the server name falls back to serverId the same way.
				roleName = TextUtils.isEmpty(gameInfo.getRoleName()) ? TextUtils
						.isEmpty(roleName) ? roleId : roleName : gameInfo
						.getRoleName();
				serverName = TextUtils.isEmpty(gameInfo.getServerName()) ? TextUtils
						.isEmpty(serverName) ? serverId + "" : serverName
						: gameInfo.getServerName();
				
				roleInfo.setRole_id(roleId);//设置角色ID
				try {
					// A non-numeric level is printed and left unset on the RoleInfo, while the
					// string stays stored for later calls.
					roleInfo.setRole_level(Integer.parseInt(roleLevel));//设置角色等级
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both level times are the current time in whole seconds, e.g. 1700000000123 ms
				// becomes "1700000000".
				roleInfo.setRolelevel_ctime((System.currentTimeMillis() / 1000) + "");// 设置角色等级创建时间
				roleInfo.setRolelevel_mtime((System.currentTimeMillis() / 1000) + "");// 设置角色等级修改时间
				roleInfo.setParty_name("无帮派");//设置帮派名称
				roleInfo.setRole_balence(1);//设置游戏币余额
				roleInfo.setRole_name(roleName);
				roleInfo.setRole_vip(0);
				
				roleInfo.setServer_id(serverId);
				Log.i("swsdk", "serverName="+serverName);

				roleInfo.setServer_name(serverName);
				
				// 设置角色类型
				roleInfo.setRole_type(type);
		return roleInfo;
	}
	
	/*退出登录*/
	@Override
	public void logout(Activity activity) {
		// The outcome arrives in the logout listener added in doInitSDK.
		mSdkManager.logout();
	}
	
	@Override
	public void exit(Activity activity, final com.evmetec.supersdk.api.entity.RoleInfo gameInfo, final OnExitListener listener) {
		// Confirm notifies the exit listener first, recycles the channel SDK only if init
		// succeeded, finishes all activities and then kills the process, so nothing runs after
		// killProcess; cancel only dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle("是否确定退出游戏？");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						if (listener != null) {
							listener.onSdkExit();
						}
						if (mIsInited) {
							mSdkManager.recycle();
						}
						finishAllActivitys();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
