/*
 * Bridges the game's JavaScript layer and the native game SDK through static methods. initGameSdk
 * must run first: it sets the debug flags, registers the account-switch listener, and initializes
 * the SDK against MainActivity.Inst. The other methods (login, pay, logout, exit, data reporting,
 * phone binding) hand their work to the SDK, mostly posted onto mSdkHandler. Successful results go
 * back to JavaScript as ConchJNI.RunJS calls on ThirdMgr, also posted to that handler. Login
 * values are escaped by jsString before they are spliced into script text.
 */
package demo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.gamesdk.baselibs.utils.Logger;

import layaair.game.browser.ConchJNI;

public class SanqiSdkMgr
{
	public static final String TAG = "MyLaya";
	
	/**
	 * 
	 *    SDK 调用和 JS 回调都投递到这个 Handler 所在的线程执行
	 *    
	 * */
	 	static Handler mSdkHandler = new Handler()
    	{
    		// The no-argument Handler binds to the Looper of the thread that first loads this
    		// class, so every posted Runnable runs there. This class uses the handler only through
    		// post(), so handleMessage just defers to the default.
    		@Override
    		public void handleMessage(Message msg)
    		{
    			super.handleMessage(msg);
    		}
    	};
	/**------------------------------------- 初始化Sdk -----------------------------------------------*/
	
	public static void initGameSdk(Bundle bundle)
	{
		// Debug, sandbox and SDK logging are switched off before any SDK call below.
		GameUSDKCheckList.isDebug = false;
		GameUSDKCheckList.isSandbox = false;
		LoggerU.setDebug(false);
		// Registered before onCreate and init. Its logoutSuccess tells JavaScript through
		// ThirdMgr.onLogOutBack, the same way logOut does.
		GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {
			@Override
			public void logoutSuccess() {
				// 通知 JS 层账号已登出
				mSdkHandler.post(new Runnable() { public void run() {
					ConchJNI.RunJS("ThirdMgr.onLogOutBack()");
				} });
				
			}

			@Override
			public void logoutFail(int code, String msg) {
				Log.d(TAG,"logoutFail,code=" + code + "msg:" + msg);
			}
		});
		// The activity's bundle is forwarded unchanged, and onCreate is called before init.
		GameUSDK.getInstance().onCreate(MainActivity.Inst, bundle);
		GameUSDK.getInstance().init(MainActivity.Inst, new GameUInitListener()
		{
			@Override
			public void initSuccess()
			{
			}
			@Override
			public void initFail(int code, String msg)
			{
				// Init failure only shows a toast, and JavaScript receives no callback.
				ToastUtil.toast(MainActivity.Inst, "初始化失败，code:"+code+",msg:"+msg);
			}
		});
		Log.d(TAG,"获取到 pid:"+GameUSDK.getInstance().getPlatformId());
		Log.d(TAG,"获取到 cGameId:"+GameUSDK.getInstance().getChildGameId());
	}
	
	/**------------------------------------- 登陆游戏处理 -----------------------------------------------*/
	
	private static String jsString(Object value)
	{
		// String.valueOf turns null into the text null, so a missing field reaches JavaScript as
		// 'null' instead of throwing. The result is meant to sit inside a single-quoted JavaScript
		// literal: a backslash or either quote mark gets a backslash, so it's becomes it\'s.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>')
					{
						sb.append(String.format("\\u%04x", (int) c));
					}
					else
					{
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}
	
	public static void loginGame()
	{
		//关闭log
        Logger.setDebug(false);
		GameUSDK.getInstance().login(MainActivity.Inst, new GameULoginListener()
		{
			@Override
			public void loginSuccess(GameUser user)
			{
				/***************  拼接参数形式:用于解决字符串里面有空格之类的不能直接传递情况：************************/
				
				//把获取的所有信息全部传输出去
				final String loginInfo = "'"+jsString(user.getPuid()) + "','" + jsString(user.getUid()) + "','" + jsString(user.getToken())+"','"+jsString(user.getUname())+"'"+
				",'"+jsString(GameUSDK.getInstance().getAppId())+"','"+jsString(GameUSDK.getInstance().getChildGameId())+"','"+jsString(GameUSDK.getInstance().getPlatformId())+"'";
				//传递给js方法
				Log.d(TAG,"login called, uid:"+user.getUid());
				
				// loginInfo holds seven single-quoted arguments in a fixed order: puid, uid,
				// token, uname, appId, childGameId, platformId. A uid of 42 appears as '42' in
				// second place, so the JavaScript handler must read its parameters in this order.
				mSdkHandler.post(new Runnable() { public void run() {
					ConchJNI.RunJS("ThirdMgr.onLoginGameBack("+loginInfo+")");
				} });
			}

			@Override
			public void loginFail(int code, String msg) {
				// Login failure only shows a toast, and JavaScript is not called back.
				ToastUtil.toast(MainActivity.Inst, "登录失败：\n"+msg);
			}
		});
	}
	
	/**------------------------------------- 支付游戏处理 -----------------------------------------------*/
	/**
	 * price
	   radio
	   cpOrderId
	   productId
	   productName
	   serverId
	   serverName
	   roleId
	   roleName
	   orderTime
	   sign
	   ext
	*/
	
	public static void payGame(String price , int radio , String cpOrderId , String productId , 
											 String productName , int serverId , String serverName , 
											 String roleId , String roleName , String orderTime , String sign , String ext)
	{
		// A non-numeric price throws NumberFormatException here, before the order is built or
		// anything is posted.
		float realPayMoney = Float.parseFloat(price);
		final GameUOrder order = new GameUOrder();
		order.setCpOrderId(cpOrderId);
		order.setProductId(productId);
		order.setProductName(productName);
		order.setRealPayMoney(realPayMoney);
		order.setRadio(radio);
		order.setServerId(serverId);
		order.setServerName(serverName);
		order.setRoleId(roleId);
		order.setRoleName(roleName);
		order.setOrderTime(orderTime);
		order.setSign(sign);
		// The child game id is taken from the SDK, not from the caller.
		order.setChildGameId(GameUSDK.getInstance().getChildGameId());
		order.setExt(ext);
		
		// The order is filled in on the calling thread, and only the pay call is posted. Both
		// outcomes end in a toast, and JavaScript is not notified.
		mSdkHandler.post(new Runnable() { public void run() {
			GameUSDK.getInstance().pay(MainActivity.Inst, order, new GameUPayListener()
			{
				@Override
				public void paySuccess()
				{
					ToastUtil.toast(MainActivity.Inst, "支付成功");
					
				}
				@Override
				public void payFail(int code, String msg)
				{
					ToastUtil.toast(MainActivity.Inst, "支付失败，msg:"+msg);
				}
			});
		} });
	}
	
	 /**------------------------------------- 登出游戏处理 -----------------------------------------------*/
	
	public static void logOut()
	{
		// Logout runs on the handler thread. Its success callback posts again, so
		// ThirdMgr.onLogOutBack also runs there.
		mSdkHandler.post(new Runnable() { public void run() {
			GameUSDK.getInstance().logout(MainActivity.Inst, new GameULogoutListener()
			{
				@Override
				public void logoutSuccess()
				{
					Log.d(TAG,"logout success");
					// 通知 JS 层账号已登出
					mSdkHandler.post(new Runnable() { public void run() {
						ConchJNI.RunJS("ThirdMgr.onLogOutBack()");
					} });

				}
				@Override
				public void logoutFail(int code, String msg)
				{
					Log.d(TAG,"logoutFail,code=" + code + "msg:" + msg);

				}
			});
		} });
	}
	 /**------------------------------------- 退出游戏处理 -----------------------------------------------*/
	
	public static void exitGame()
	{
		mSdkHandler.post(new Runnable() { public void run() {
			GameUSDK.getInstance().exit(MainActivity.Inst, new GameUExitListener() {
				@Override
				public void exitSuccess() {
					// Only exitSuccess is overridden. On it the activity is finished, and
					// System.exit(0) then ends the whole process.
					MainActivity.Inst.finish();
					System.exit(0);
				}
			});
		} });
		
	}

    /**------------------------------------- 数据上报 -----------------------------------------------*/
    //----------------------
	/**
	 *   	type					类型
			zoneid					zoneid
			zonename				zonename
			roleid					roleid
			rolename				rolename
			rolelv					rolelv
			power					power
			vip						vip
			partyName				partyName
			balance					balance
			rolecreatetime			rolecreatetime
			levelupdatetime			levelupdatetime
	 */
	public static void reportGame(int type , String zoneid , String zonename , String roleid , String rolename , 
								  int rolelv , int power , String vip , String partyName , int balance , 
								  String rolecreatetime , String levelupdatetime)
	{
		// The report is built on the calling thread, and type goes unchanged to setDataType.
		// reportData gets no result callback here.
		final GameUGameData gameData = new GameUGameData();
		gameData.setDataType(type);
		gameData.setZoneId(zoneid);
		gameData.setZoneName(zonename);
		gameData.setRoleId(roleid);
		gameData.setRoleName(rolename);
		gameData.setPartyName(partyName);
		gameData.setVipLevel(vip);
		gameData.setBalance(balance);
		gameData.setRoleLevel(rolelv);
		gameData.setPower(power);
		gameData.setRoleCTime(rolecreatetime);
		gameData.setRoleLevelMTime(levelupdatetime);

		mSdkHandler.post(new Runnable() { public void run() {
			GameUSDK.getInstance().reportData(gameData);
		} });
	}
	//----------------------
	
	public static void bindPhone()
	{
		mSdkHandler.post(new Runnable() { public void run() {
			// 7: 绑定手机功能
			GameUSDK.getInstance().performFeature(7, new GameUGoPageListener()
			{
				@Override
				public void performSuccess(int performType)
				{
					Log.d(TAG,"已成功绑定手机，研发处理领取礼包事宜，");
					
					// Success is relayed to ThirdMgr.onBindPhoneBack, while failure only shows a
					// toast.
					mSdkHandler.post(new Runnable() { public void run() {
						ConchJNI.RunJS("ThirdMgr.onBindPhoneBack()");
					} });
					
				}
				@Override
				public void performFail(int performType, String msg)
				{
					ToastUtil.toast(MainActivity.Inst, "绑定手机失败 ["+msg+"]");
				}
			});
		} });
	}
}
