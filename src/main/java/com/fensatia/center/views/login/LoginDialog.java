/*
 * An Activity that signs a user in, either through one of three swappable screens (login, phone
 * login, register) held in a single FrameLayout, or, when started with the IsPhoneAutoLogin extra,
 * by posting a login request for the phone number already held in GambleCenterLogic. A successful
 * login copies the server's fields into GambleCenterLogic's static state, records the account
 * locally, decides how real-name verification is handled, and then starts a VIP check that shows
 * its dialogs on GambleCenterLogic.getActivity(). The static loginListener receives each success,
 * failure or cancel, so it must be assigned before this Activity is started. The file also fetches
 * agreement text for display and keeps the saved-account list.
 */
package com.fensatia.center.views.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.fensatia.center.page.ContentProvider;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.beans.AgreementResult;
import com.fensatia.center.beans.CheckVipBean;
import com.fensatia.center.beans.LoginResult;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.callbacks.ILoginListenerCenter;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.MetaDataUtils;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.PrefsUtils;
import com.fensatia.center.utils.SerialUtils;
import com.fensatia.center.utils.ToastUtils;
import com.fensatia.center.views.other.GambleAgreementDialog;
import com.fensatia.center.views.other.GambleDialog;
import com.fensatia.center.views.other.GambleSuperVipDialog;
import com.fensatia.center.views.other.GambleVipWelcomeDialog;
import com.fensatia.center.views.other.IdentificationDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginDialog extends Activity{

	private Activity mActivity;
	private FrameLayout container;
	
	private LoginView loginView;
	private RegisterView registerView; 
	private PhoneLoginView phoneLoginVIew;
	/**
	 * Whichever provider renewView last chose; its getContent() supplies the single child of
	 * container.
	 */
	private ContentProvider currentView;
	
	private boolean isRedBagMode = false;
	private boolean isPhoneAutoLogin = false;

	/**
	 * Codes accepted by renewView; the switch has no default, so an unmatched code leaves
	 * currentView as it was and re-adds that view.
	 */
	public static final int VIEW_LOGIN = 0;
	public static final int VIEW_PHONE_LOGIN = 1;
	public static final int VIEW_REGISTER = 2;
	
	/**
	 * Static so the caller can assign it before launching this Activity; login results, request
	 * failures and back-press cancels are all reported here.
	 */
	public static ILoginListenerCenter loginListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.mActivity = this;
		container = new FrameLayout(this.mActivity);

		isRedBagMode = getIntent().getBooleanExtra("IsRedBagMode", false);
		isPhoneAutoLogin = getIntent().getBooleanExtra("IsPhoneAutoLogin", false);
		
		// Auto-login builds none of the three screens; the Activity only waits for the request and
		// finishes.
		if (isPhoneAutoLogin) {
			loginByPhoneAuto();
		}else {
			loginView = new LoginView(this);
			phoneLoginVIew = new PhoneLoginView(this);
			registerView = new RegisterView(this);
			renewView(VIEW_LOGIN);
		}
	}
	
	/**
	 * 更新视图
	 * @param view
	 */
	public void renewView(int view) {
		// Clearing first keeps exactly one screen in the container; setContentView then
		// re-attaches the same container on every switch.
		container.removeAllViews();
		switch (view) {
		  case VIEW_LOGIN:
			  currentView = loginView;
		      break;
		  case VIEW_PHONE_LOGIN:
			  currentView = phoneLoginVIew;
		      break;
		  case VIEW_REGISTER:
			  currentView = registerView;
			  break;
		}
		
		container.addView(currentView.getContent());
		setContentView(container);
		container.requestFocus();
	}

	@Override
	public void onBackPressed() {
		LogUtils.info("GambleCenter_Common", "GAMBLE_LOGIN_DISMISS: " + MetaDataUtils.getMetaBoolean(mActivity, "GAMBLE_LOGIN_DISMISS", true));
		
		// Manifest meta-data GAMBLE_LOGIN_DISMISS defaults to true; when it is false, back does
		// nothing and the Activity stays open.
		if (!MetaDataUtils.getMetaBoolean(mActivity, "GAMBLE_LOGIN_DISMISS", true)) {
			return;
		}
		
		// A back-press cancel reaches the caller as a failure with the message 取消登录.
		loginListener.onFail("取消登录");
		
		this.finish();
	}
	
	/**
	 * 手动切换手机号码自动登录
	 */
	public void loginByPhoneAuto() {
		final GambleDialog waitDialog = new GambleDialog(mActivity).BuildWaiting("正在登录");
		waitDialog.show();
		
		Map<String, String> params = new HashMap<String, String>();
		// Mode 2 with the stored phone as account, plus ct=user and ac=login, selects the login
		// action on the shared endpoint.
		params.put("mode", "2");
		params.put("account", GambleCenterLogic.phoneNumber);
		params.put("ct", "user");
		params.put("ac", "login");
		
		NetRequestUtils.postDataAsync(mActivity, "https://api.example/", params, LoginResult.class, new IConnectionListenerCenter() {

			@Override
			public <T extends ResponseBeanCenter> void onSuccess(T obj) {
				LoginResult loginResult = (LoginResult) obj;
				
				// Code 0 means success; any other code passes the server's message to onFail and
				// closes the Activity.
				if (loginResult.getCode() == 0) {
					GambleCenterLogic.sessionToken = loginResult.getName();
					GambleCenterLogic.userID = loginResult.getUser_id();
					GambleCenterLogic.sessionId = loginResult.getPassword();
					GambleCenterLogic.phoneNumber = loginResult.getPhone();
					GambleCenterLogic.authType = loginResult.getReal_name_status();
					try {
						// realname_award arrives as JSON text and is parsed into userInfo; a parse
						// error is only logged and login carries on.
						if (!TextUtils.isEmpty(loginResult.getRealname_award()))
							GambleCenterLogic.userInfo = new JSONObject(loginResult.getRealname_award());
					}catch (Exception e) {
						LogUtils.error("GambleCenter_Common", "实名奖励内容转化失败: " + e.toString());
					}
					
					// The caller's success payload is this map serialized to JSON by GSONUtil;
					// isRegister is set to "true" on every success.
					Map<String, String> info = new HashMap<String, String>();
					info.put("uid", loginResult.getUser_id());
					info.put("time", String.valueOf(loginResult.getTimestamp()));
					info.put("sign", loginResult.getSign());
					info.put("eliminate", String.valueOf(loginResult.getEliminate()));
					info.put("isRegister", "true");
					// Saves the phone as the account name with the returned password value, which
					// moves it to the front of the saved list.
					recordAccount(mActivity, loginResult.getPhone(), loginResult.getPassword());
					
					// Real-name handling: config 0 or an already-verified status (1) reports
					// success at once; config 1 opens verification without calling onSuccess here;
					// config 2 prompts for verification and reports success anyway. Example:
					// config 1 with status 0 leads to identifyAccount(info, false) and no listener
					// call in this method. Any other config value calls neither.
					if (loginResult.getLogin_real_name_cfg() == 0 || loginResult.getReal_name_status() == 1) {
						loginListener.onSuccess(GSONUtil.convertToString(info));
					}else if (loginResult.getLogin_real_name_cfg() == 1) {
						identifyAccount(info, false);
					}else if (loginResult.getLogin_real_name_cfg() == 2) {
						identifyAccount(info, true);
						loginListener.onSuccess(GSONUtil.convertToString(info));
					}
					
					// The VIP request is asynchronous and outlives this Activity, which finishes
					// on the next line; its dialogs therefore use GambleCenterLogic.getActivity().
					checkIsVip();
					
					LoginDialog.this.finish();
				}else {
					loginListener.onFail(obj.getMsg());
					LoginDialog.this.finish();
				}
				
				waitDialog.dismiss();
			}
			
			@Override
			public void onFail(String msg) {
				LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + msg);
				loginListener.onFail("官网SDK发起网络请求失败: " + msg);
				LoginDialog.this.finish();
				
				waitDialog.dismiss();
			}
		});
	}

	/**
	 * 验证用户实名状态
	 * @param info
	 * @param forceRealName
	 */
	public void identifyAccount(Map<String, String> info, boolean forceRealName) {
		// The payload travels through a static field because the intent carries only the
		// CanDismiss flag.
		IdentificationDialog.info = info;
		final Intent identifyIntent = new Intent(GambleCenterLogic.getActivity(), IdentificationDialog.class); 
		identifyIntent.putExtra("CanDismiss", forceRealName);
		
		// Without forcing, verification opens immediately; when forced, it opens only after 开始认证
		// is pressed in the confirm dialog, and cancel does nothing.
		if (!forceRealName) {
			GambleCenterLogic.getActivity().startActivity(identifyIntent);
		}else {
			GambleDialog dialog = new GambleDialog(GambleCenterLogic.getActivity());
			dialog.BuildConfirm("实名认证提醒", "根据国家规定，所有网络游戏用户均须使用有效身份信息，否则不可进行游戏！", "开始认证", "取消", true, new GambleDialog.GambleDialogListener() {

				@Override
				public void ensure() {
					GambleCenterLogic.getActivity().startActivity(identifyIntent);
				}

				@Override
				public void cancel() {}
			}).show();
					
		}
	}
	
	/**
	 * 检查VIP用户
	 */
	public void checkIsVip() {
		Map<String, String> params = new HashMap<String, String>();
		// Relies on userID having been set by a successful login.
		params.put("user_id", GambleCenterLogic.userID);
		params.put("ct", "vipcard");
		params.put("ac", "is_state");
		
		NetRequestUtils.postDataAsync(mActivity, "https://api.example/", params, CheckVipBean.class, new IConnectionListenerCenter() {

			@Override
			public <T extends ResponseBeanCenter> void onSuccess(T obj) {
				LogUtils.error("GambleCenter_Net", "查询是否VIP用户成功: " + obj);

				CheckVipBean checkVipBean = (CheckVipBean) obj;

				// Each VIP field is copied into a GambleCenterLogic static field, so any later
				// reader of those fields sees these values.
				GambleCenterLogic.versionType = checkVipBean.getIs_vipcard_money();
				GambleCenterLogic.roleName = checkVipBean.getIs_vipcard_title();
				GambleCenterLogic.serverId = checkVipBean.getIs_vipcard_limit();
				GambleCenterLogic.serverName = checkVipBean.getIs_vipcard_renew_limit();
				GambleCenterLogic.channel = checkVipBean.getIs_vipcard_show1();
				GambleCenterLogic.extraData = checkVipBean.getIs_vipcard_show2();
				GambleCenterLogic.roleSubmitted = checkVipBean.getIs_vipcard() == 1;
				GambleCenterLogic.roleId = checkVipBean.getIs_vipcard_time();

				// The privileges flag is checked first, so when both flags are 1 only the
				// super-VIP dialog appears.
				if (checkVipBean.getIs_vip_privileges() == 1) {
					new GambleSuperVipDialog(GambleCenterLogic.getActivity(), checkVipBean.getVip_privileges_url()).show();
				}else if (checkVipBean.getIs_vipcard() == 1){
					new GambleVipWelcomeDialog(GambleCenterLogic.getActivity()).show();
				}
			}

			@Override
			public void onFail(String msg) {
				// A failure is only logged, and GambleCenterLogic keeps its previous values.
				LogUtils.error("GambleCenter_Net", "SDK发起网络请求失败: " + msg);
			}
		});
	}
	
	/**
	 * 获取协议
	 * @param type 协议行为码
	 */
	public void getAgreement(final String title, int type) {
		final GambleDialog waitDialog = new GambleDialog(mActivity).BuildWaiting("正在获取");
		waitDialog.show();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("ct", "agreement");
		params.put("ac", "info");
		params.put("type", String.valueOf(type));
		NetRequestUtils.postDataAsync(mActivity, "https://api.example/", params, AgreementResult.class, new IConnectionListenerCenter() {

			@Override
			public <T extends ResponseBeanCenter> void onSuccess(T obj) {
				AgreementResult agreementResult = (AgreementResult) obj;

				GambleAgreementDialog dialog = new GambleAgreementDialog(mActivity, title, agreementResult.getContent(), "确认", true, new GambleAgreementDialog.GambleDialogListener() {
					
					@Override
					public void ensure() {

					}
					
					@Override
					public void cancel() {

					}
				});
				dialog.show();
				
				waitDialog.dismiss();
			}
			
			@Override
			public void onFail(String msg) {
				LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + msg);
				// The failure is shown to the user as a short toast, and no listener is notified.
				ToastUtils.showShort(mActivity, "官网SDK发起网络请求失败: " + msg);
				
				waitDialog.dismiss();
			}
		});
	}
	
	/**
	 * 记录用户账号
	 * @param context
	 * @param name
	 * @param password
	 */
	public static void recordAccount(Context context, String name, String password) {
		// Saved accounts are a serialized LinkedHashMap of name to password under ACCOUNT, ordered
		// with the most recent first.
		String preferenceData = PrefsUtils.getString(context, "ACCOUNT");
		
		LinkedHashMap<String, String> accountList = new LinkedHashMap<String, String>();
		if (!TextUtils.isEmpty(preferenceData)) {
			LinkedHashMap<String, String> decodePrefenceData = (LinkedHashMap<String, String>) SerialUtils.deserialize(preferenceData);
			// The name is removed and then inserted first, after which the older entries are
			// copied behind it; for example, a stored order {B, A} becomes {A, B} when A is
			// recorded.
			if (decodePrefenceData.containsKey(name)) {
				decodePrefenceData.remove(name);
			}
			accountList.put(name, password);
			for (String key : decodePrefenceData.keySet()) {
				accountList.put(key, decodePrefenceData.get(key));
			}
		}else {
			accountList.put(name, password);
		}
		
		//写入文件缓存
		try {
			LinkedHashMap<String, String> accountFileList = new LinkedHashMap<String, String>();
			accountFileList.put("ACCOUNT", SerialUtils.serialize(accountList));
			accountFileList.put("LAST_LOGIN_NAME", SerialUtils.serialize(name));
			accountFileList.put("LAST_LOGIN_PASSWORD", SerialUtils.serialize(password));
			boolean permission = true;    
			
			// The permission is queried only when SDK_INT is above M; on M and lower, permission
			// stays true.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				permission = (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
			}
			
			if (permission) {
				// USER.DAT in the app's files directory holds a serialized map of the three
				// serialized values.
				String fileName = context.getFilesDir() + "/USER.DAT";
				File file = new File(fileName);
				if (!file.exists()) {
					// The directory is the path up to and including the last slash.
					String directoryName = fileName.substring(0, fileName.lastIndexOf("/") + 1);
					File path = new File(directoryName);
					if (!path.exists()) {
						path.mkdirs();
					}
					
					file.createNewFile();
				}
				
				// With append set to false, each call replaces the whole file.
				BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(fileName, false));
				try {
					output.write(SerialUtils.serialize(accountFileList).getBytes());
				} finally {
					output.close();
				}
			}
			
		}catch (Exception e) {
			// A failure while writing the file is only logged; the preference writes below still
			// run.
			LogUtils.error("GambleCenter_Common", "保存用户账号失败: " + e.toString());
		}
		
		//存储共享存储
		PrefsUtils.saveString(context, "ACCOUNT", SerialUtils.serialize(accountList));
		PrefsUtils.saveString(context, "LAST_LOGIN_NAME", SerialUtils.serialize(name));
		PrefsUtils.saveString(context, "LAST_LOGIN_PASSWORD", SerialUtils.serialize(password));
	}
}
