/*
 * Adapts QuickSDK's login, logout, switch-account and role-reporting calls to the channel SDK and
 * keeps the current user between them. A channel login result is parsed from JSON into uid, name
 * and token, stored as userInfo, then passed to Connect's login. Only the outcome of that second
 * step reaches the QuickSDK notifier, with real-name and adult flags also pushed into
 * ExtendAdapter. Each successful login or switch raises enterGame, so the next role report that is
 * not a creation counts as entering the game. userInfo is replaced on every successful login or
 * switch and cleared by logoutSuccessed.
 */
package com.quicksdk.apiadapter.zhejianghuowu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;

import org.json.JSONObject;

/**
 * 登录相关渠道接口适配器类
 */
public class UserAdapter implements IUserAdapter{
	/**
	 * Null until a login or account switch succeeds, and null again after logoutSuccessed;
	 * getUserInfo and Utils.getUid read it.
	 */
	private UserInfo userInfo = null;
	private String TAG = ActivityAdapter.TAG;
	boolean isLogining = false;

	public static UserAdapter getInstance(){
		return AdapterHolder.adapter;
	}
	
	private static class AdapterHolder{
		private static UserAdapter adapter = new UserAdapter();
	}
	
	@Override
	public UserInfo getUserInfo(Activity activity){
		return userInfo;
	}
	
	@Override
	public void login(final Activity activity){
		Log.d(TAG, "login");
        try {
        	GambleSDK.getInstance().login(activity, new ILoginListener() {

				@Override
				public void onSuccess(String s) {
					try {
						// The success payload is a JSON string; a missing key or malformed JSON
						// throws, and the catch turns that into loginFailed with the parser's
						// message.
						JSONObject object = new JSONObject(s);
						String userToken = object.getString("sign");
						String username = object.getString("user_id");
						// 校验返回数据中包含这些字段，缺失时按登录失败处理
						object.getString("timestamp");
						object.getString("gid");
						// user_id serves as both uid and display name, and sign becomes the token.
						loginSuccessed(activity, username, username, userToken);
					} catch (Exception e) {
						loginFailed(e.getMessage());
					}
				}

				@Override
				public void onFail(String s) {
					loginFailed(s);
				}
			});
        } catch (Exception e) {
			// Only a synchronous throw from starting login lands here; failures the channel
			// reports come through onFail.
			ExCollector.reportError(e, ExNode.LOGIN);
        	loginFailed(e);
		}
	}

	@Override
	public void logout(final Activity activity){
		Log.d(TAG, "logout");
        try {
        	// Only a thrown exception is handled here, and userInfo stays set until
        	// logoutSuccessed runs.
        	GambleSDK.getInstance().logout(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	@Override
	public  void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean b){
		Log.d(TAG, "setGameRoleInfo");
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
		GameRoleInfo roleInfo = gameRoleInfo;
		com.fensatia.proxy.beans.GameRoleInfo gameRoleInfoData = new com.fensatia.proxy.beans.GameRoleInfo();
		
		// 如果是创角 则 type = 2,如果是登录 type = 3, 升级 type = 4,
		int type;
		// A creation report gives type 2. Otherwise the first report after a login or switch gives
		// 3 and clears enterGame, so later reports give 4. Example: a login followed by two calls
		// with b false sends 3, then 4.
		if( b == true ){
			// 创角
			type = 2;
		} else {
			if (enterGame) {
				// 登陆
				enterGame = false;
				type = 3;
			} else {
				// 升级
				type = 4;
			}
		}
		Log.d(TAG, "setGameRoleInfo: type == " + type);
		gameRoleInfoData.setSubmitType(type);
		// Numeric fields go through stringToInt with 0 as the fallback, so empty text or
		// non-integer text such as "1.5" is sent as 0.
		gameRoleInfoData.setBalance(Utils.stringToInt(roleInfo.getGameBalance(),0));
		gameRoleInfoData.setPartyId(Utils.stringToInt(roleInfo.getPartyId(),0));
		gameRoleInfoData.setPartyName(roleInfo.getPartyName());
		gameRoleInfoData.setRoleCreateTime(Utils.stringToInt(roleInfo.getRoleCreateTime(),0));
		gameRoleInfoData.setRoleId(roleInfo.getGameRoleID());
		gameRoleInfoData.setRoleName(roleInfo.getGameRoleName());
		gameRoleInfoData.setRoleLevel(Utils.stringToInt(roleInfo.getGameRoleLevel(),0));
		// Level-up time is always the current time in whole seconds cast to int, not a value
		// supplied by the game.
		gameRoleInfoData.setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000));
		gameRoleInfoData.setServerID(roleInfo.getServerID());
		gameRoleInfoData.setServerName(roleInfo.getServerName());
		gameRoleInfoData.setVip(Utils.stringToInt(roleInfo.getVipLevel(), 0));
		Log.d(TAG, "getRoleLevel == " + gameRoleInfoData.getRoleLevel());
		Log.d(TAG, "setRoleId == " + gameRoleInfoData.getRoleId());
		Log.d(TAG, "setRoleName == " + gameRoleInfoData.getRoleName());
		Log.d(TAG, "setServerId == " + gameRoleInfoData.getServerId());
		Log.d(TAG, "setServerName == " + gameRoleInfoData.getServerName());
		Log.d(TAG, "setVip == " + gameRoleInfoData.getVip());
		// The submit result is not acted on; success and failure both leave the adapter's state
		// unchanged.
		GambleSDK.getInstance().submitRoleInfo(activity, gameRoleInfoData, new ISubmitRoleInfoListener() {

					@Override
					public void onSuccess() {
						//上传成功
					}

					@Override
					public void onFail(String s) {
						//上传失败
					}
				});
	}

	public void loginFailed(String content){
		Log.e(TAG, "login failed content：" + content);
		if(QuickSDK.getInstance().getLoginNotifier() != null){
			QuickSDK.getInstance().getLoginNotifier().onFailed(content == null?"":content,"");
		}
	}
	
	public void loginFailed(Throwable t) {
		Log.e(TAG, "login failed");
		SdkAdapter.printThrowableInfo(t);
        if(QuickSDK.getInstance().getLoginNotifier() != null){
        	QuickSDK.getInstance().getLoginNotifier().onFailed(t.getMessage(),"");
        }
	}

	/**
	 * Set true by loginSuccessed and switchAccountSuccessed, and cleared by the next
	 * setGameRoleInfo call that is not a creation.
	 */
	boolean enterGame;

	public void loginCanceled(){
		Log.d(TAG, "login canceled");
		if(QuickSDK.getInstance().getLoginNotifier() != null){
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}
	
	/**
	 * The adapter's userInfo is stored before Connect's login starts, so getUserInfo returns it
	 * even if that step later fails.
	 */
	public void loginSuccessed(final Activity activity, String uid, String username, String userToken){
		enterGame = true;
		Log.d(TAG, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(userToken);

        Connect.getInstance().login(activity, userInfo, new LoginNotifier(){

			@Override
			public void onCancel() {
				if(QuickSDK.getInstance().getLoginNotifier() != null){
					QuickSDK.getInstance().getLoginNotifier().onCancel();
				}
			}

			@Override
			public void onFailed(String arg0, String arg1) {
				if(QuickSDK.getInstance().getLoginNotifier() != null){
		        	// The failure message and code are both built from the second argument only.
		        	QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:"+arg1,""+arg1);
		        }
			}

			@Override
			public void onSuccess(UserInfo arg0) {
				Log.d(TAG, "arg0.getUID()======="+arg0.getUID());
				Log.d(TAG, "arg0.getUserName()======="+arg0.getUserName());
				Log.d(TAG, "arg0.getRealName()======="+arg0.getRealName());
				Log.d(TAG, "arg0.getAge()======="+arg0.getAge());
				Log.d(TAG, "arg0.getExtra()======="+arg0.getExtra());
				boolean isRealName = false;
				int age = 0;
				String realName = arg0.getRealName();
				// realName "1" marks the user as verified; any other value, including empty or
				// null, leaves the flag false.
				if (!TextUtils.isEmpty(realName)) {
					if (realName.equals("1")) {
						isRealName = true;
					}
				}
				// Age is reduced to two values: "1" gives 18 and anything else gives 0, so the
				// stored age string is "18" or "0".
				if (!TextUtils.isEmpty(arg0.getAge())) {
					if (arg0.getAge().equals("1")) {
						age = 18;
					}
				}
				if (age >= 18) {
					userInfo.setAge("18");
				} else {
					userInfo.setAge("0");
				}
				// These age and real-name values update the adapter's own userInfo, while the
				// notifier below receives arg0 as Connect returned it.
				userInfo.setRealName(arg0.getRealName());
				ExtendAdapter.getInstance().setAdultChannel(isRealName);
				ExtendAdapter.getInstance().setAgeChannel(age);

				if(QuickSDK.getInstance().getLoginNotifier() != null){
		        	QuickSDK.getInstance().getLoginNotifier().onSuccess(arg0);
		        }
			}
        });
        
	}

	public void logoutFailed(String content){
		Log.e(TAG, "logout failed content：" + content);
		if(QuickSDK.getInstance().getLogoutNotifier() != null){
			QuickSDK.getInstance().getLogoutNotifier().onFailed(content == null?"":content,"");
		}
	}
	
	public void logoutFailed(Throwable t){
		Log.e(TAG, "logout failed");
		SdkAdapter.printThrowableInfo(t);
		if(QuickSDK.getInstance().getLogoutNotifier() != null){
			QuickSDK.getInstance().getLogoutNotifier().onFailed(t.getMessage(),"");
		}
	}
	
	public void logoutSuccessed(){
		Log.d(TAG, "logout successed");
		// Clearing userInfo makes getUserInfo and Utils.getUid return null until the next
		// successful login or switch.
		userInfo = null;
		if(QuickSDK.getInstance().getLogoutNotifier() != null){
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void switchAccountFailed(String content){
		Log.e(TAG, "switchAccount failed content：" + content);
		if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content == null?"":content,"");
		}
	}
	   
	public void switchAccountCanceled(){
		Log.d(TAG, "switchAccount canceled");
		if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	/**
	 * Follows loginSuccessed step for step, but every outcome goes to the switch-account notifier.
	 * It also raises enterGame, so the next role report counts as entering the game.
	 */
	public void switchAccountSuccessed(Activity activity, String uid, String username, String userToken){
		enterGame = true;
		Log.d(TAG, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(userToken);

        Connect.getInstance().login(activity, userInfo, new LoginNotifier(){

			@Override
			public void onCancel() {
				if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
					QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
				}
			}

			@Override
			public void onFailed(String arg0, String arg1) {
				if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
		        	QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("登录失败:"+arg1,""+arg1);
		        }
			}

			@Override
			public void onSuccess(UserInfo arg0) {
				Log.d(TAG, "arg0.getUID()======="+arg0.getUID());
				Log.d(TAG, "arg0.getUserName()======="+arg0.getUserName());
				Log.d(TAG, "arg0.getRealName()======="+arg0.getRealName());
				Log.d(TAG, "arg0.getAge()======="+arg0.getAge());
				Log.d(TAG, "arg0.getExtra()======="+arg0.getExtra());
				boolean isRealName = false;
				int age = 0;
				String realName = arg0.getRealName();
				if (!TextUtils.isEmpty(realName)) {
					if (realName.equals("1")) {
						isRealName = true;
					}
				}
				if (!TextUtils.isEmpty(arg0.getAge())) {
					if (arg0.getAge().equals("1")) {
						age = 18;
					}
				}
				if (age >= 18) {
					userInfo.setAge("18");
				} else {
					userInfo.setAge("0");
				}
				userInfo.setRealName(arg0.getRealName());
				ExtendAdapter.getInstance().setAdultChannel(isRealName);
				ExtendAdapter.getInstance().setAgeChannel(age);

				if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
		        	QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(arg0);
		        }
			}
        });
	}
}
