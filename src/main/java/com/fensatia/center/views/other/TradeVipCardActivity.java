/*
 * Shows a full-screen web page for buying a VIP card and sends payment-app links from that page to
 * external apps. onCreate reads the user, channel and pay parameters from the launching Intent,
 * configures the WebView and loads the signed, encrypted URL built by getURL. The close button,
 * the back key and the page's backToGame call all lead to queryOrderResult. That method waits 1.5
 * seconds and asks the server for the order status. For a paid order it then requests the user's
 * VIP state and stores it in GambleCenterLogic, and the activity finishes. The orientation saved
 * before an external payment app opens is restored in onActivityResult.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.fensatia.center.beans.CheckVipBean;
import com.fensatia.center.beans.GamePayParamsCenter;
import com.fensatia.center.beans.OrderPayResultCenter;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.center.utils.CipherUtils;
import com.fensatia.center.utils.ConfigReader;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.CryptoUtils;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TradeVipCardActivity extends Activity {

	private Activity mActivity;
	/**
	 * Set once in onCreate from the Intent extras "UserID", "ChannelName", "ChannelID" and
	 * "ChannelVersion"; channelVersion is sent as both platform and platform_version.
	 */
	private String userID, channelName, channelID, channelVersion;
	/**
	 * getURL and queryOrderResult dereference this and its order-create result with no null check,
	 * so the launching Intent must carry "GamePayParams".
	 */
	private GamePayParamsCenter gamePayParams;
	private WebView webView;
	private ImageView btn_close;

	/**
	 * Orientation requested just before the external payment app is launched, kept so
	 * onActivityResult can put it back.
	 */
	private int orientation;
	/**
	 * Request code for the payment-app launch; onActivityResult restores orientation only for this
	 * code.
	 */
	public static int JUMP_CODE = 20003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_activity_trade"));
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
		mActivity = this;

		webView =  findViewById(ResourceHelper.getInstance().getIdResId("gamble_webView"));
		btn_close = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_close"));
		userID = getIntent().getStringExtra("UserID");
		channelName = getIntent().getStringExtra("ChannelName");
		channelID = getIntent().getStringExtra("ChannelID");
		channelVersion = getIntent().getStringExtra("ChannelVersion");
		// These fields must be set before getURL runs at the end of onCreate, because it reads
		// them.
		gamePayParams = (GamePayParamsCenter) getIntent().getSerializableExtra("GamePayParams");

		// 关闭按钮
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not finish directly; it waits for the order query, which finishes
                // the activity once the server answers.
                queryOrderResult();
            }
        });

		initWebViewSetting();

		// This header goes only with this first load; later navigations pass through the
		// WebViewClient below.
		Map<String, String> header = new HashMap<>();
        header.put("User-Agent", "Android");
		webView.loadUrl(getURL(userID, gamePayParams), header);
	}

	/**
	 * Collects common and order parameters, signs them, serializes the map to JSON, and puts the
	 * "data" and "protocol_id" values from CipherUtils.buildRequestMap into the query string.
	 */
	private String getURL(String userID, GamePayParamsCenter gamePayParams) {
		Map<String, String> objMap = new HashMap<>();

		// 公共参数
		NetRequestUtils.addCommonParams(mActivity, objMap);

		// 接口定制参数
		objMap.put("imei", GambleCenterLogic.deviceID);
		objMap.put("uid", userID);
		objMap.put("isVipCard", "1");

		objMap.put("server_id", String.valueOf(gamePayParams.getServerId()));
		objMap.put("server_name", gamePayParams.getServerName());
		objMap.put("role_id", gamePayParams.getRoleId());
		objMap.put("user_name", gamePayParams.getRoleName());
		objMap.put("fee", "" + gamePayParams.getTotalPrice());
		objMap.put("callback_info", gamePayParams.getOrderCreateResult().getOrder_id());
		objMap.put("app_package", ConfigReader.getConfig("Gamble_GameName"));
		objMap.put("app_name", ConfigReader.getConfig("Gamble_GameName"));
		objMap.put("device", gamePayParams.getDeviceID());
		objMap.put("platform", channelVersion);
		objMap.put("system_language", "年卡大卖");
		objMap.put("timestamp", "" + System.currentTimeMillis());
		objMap.put("sdk", "android");
		objMap.put("cpOrderId", gamePayParams.getGameOrderID());
		objMap.put("game_id", ConfigReader.getConfig("Gamble_AppID"));
		objMap.put("is_majia", "0");
		objMap.put("productId", gamePayParams.getProductId());
		objMap.put("productName", gamePayParams.getProductName());
		objMap.put("productDesc", gamePayParams.getProductDesc());
		objMap.put("notify_url", "https://mi.paycenter.example/?ct=notify&channel=daqian");

		// Sign 参数
		objMap.put("sign", CryptoUtils.md5(
				objMap.get("uid")
						+ objMap.get("server_id")
						+ objMap.get("server_name")
						+ objMap.get("role_id")
						+ objMap.get("callback_info")
						+ objMap.get("notify_url")
						+ objMap.get("timestamp")
						+ ConfigReader.getConfig("Gamble_AppKey")
		));

		// These four keys are added after signing, so they travel in the encrypted payload but are
		// not part of the sign value.
		objMap.put("ct", "wap");
		objMap.put("channel", channelName);
		objMap.put("channel_id", channelID);
		objMap.put("platform_version", channelVersion);

		Map<String, String> dataMap = CipherUtils.buildRequestMap(GSONUtil.convertToString(objMap));
		StringBuffer sb = new StringBuffer();
		sb.append("https://my.paycenter.example/")
			.append("?data=" + dataMap.get("data"))
			.append("&protocol_id=" + dataMap.get("protocol_id"));
		LogUtils.error("GambleCenter_Common", "Trade Url: " + sb.toString());

		return sb.toString();
	}

	private void initWebViewSetting() {
		// Background colour 0 plus alpha 0 makes the WebView fully transparent until the page
		// paints.
		webView.setBackgroundColor(0); // 设置背景色
		webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		webView.getSettings().setTextZoom(100); // 设置文本缩放倍数
		webView.getSettings().setLoadWithOverviewMode(true);
		// Cached copies are served when present, so a stale page can appear until the cache is
		// replaced.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 加载缓存否则网络
		webView.getSettings().setAppCacheEnabled(true); // 允许缓存
		webView.getSettings().setAppCachePath(mActivity.getFilesDir().getAbsolutePath() + "/static"); // 设置缓存路径
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 50);
		webView.setVerticalScrollBarEnabled(false); // 取消Vertical ScrollBar显示
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON); // 支持插件
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		webView.getSettings().setUseWideViewPort(true); // 将图片调整到适合webView的大小
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
		webView.getSettings().setDisplayZoomControls(false); // 隐藏原生的缩放控件
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().supportMultipleWindows(); // 支持多窗口
		webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件

		webView.getSettings().setNeedInitialFocus(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片

		webView.setVerticalScrollBarEnabled(false); //取消竖直方向的滚动条
		webView.setHorizontalScrollBarEnabled(false); //取消水平方向的滚动条
		webView.setFocusable(true);

		// Exposes GambleJSInterface to page script as the "Gamble" object; its backToGame is how
		// the page starts the order query.
		webView.addJavascriptInterface(new GambleJSInterface(mActivity), "Gamble");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// On API 21 and above, mixed content is disallowed and the load with the
				// certificate error is cancelled.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
					handler.cancel();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view, request);
			}

			// The WebResourceRequest overload above defers to WebViewClient's default, which calls
			// this String overload, so all scheme handling lives here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.debug("GambleCenter_Common", "准备加载网页: " + url);
				// The pay link is given to the system as ACTION_VIEW. Returning true stops the
				// WebView from trying to load the custom scheme itself.
				if (url.startsWith("weixin://wap/pay?")) {
					try {
						LogUtils.debug("GambleCenter_Common", "准备调起微信..");
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						// With no app to handle the link, a toast is shown and the activity
						// finishes without running the order query.
						if (e.getMessage().contains("No Activity found")) {
							Toast.makeText(mActivity, "微信未安装或者版本太低", Toast.LENGTH_SHORT).show();
							finish();
							return true;
						}
						Toast.makeText(mActivity, "支付异常", Toast.LENGTH_SHORT).show();
						finish();
						LogUtils.logException(e);
					}
					return true;
				}

				if (parseScheme(url)) {
					LogUtils.debug("GambleCenter_Common", "准备调起支付宝..");
					try {
						// Forces portrait while the external app is open; onActivityResult with
						// JUMP_CODE restores the saved value.
						orientation = mActivity.getRequestedOrientation();
						mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivityForResult(intent, JUMP_CODE);
						return true;
					} catch (Exception e) {
						if (e.getMessage().contains("No Activity found")) {
							Toast.makeText(mActivity, "支付宝未安装或者版本太低", Toast.LENGTH_SHORT).show();
						}
						LogUtils.logException(e);
						return true;
					}
				}
				// Returning false lets the WebView load ordinary pages itself.
				return false;
			}
		});

		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		webView.setWebChromeClient(webChromeClient);
	}

	/**
	 * Every override only calls super, so dialogs, progress and titles keep the default
	 * WebChromeClient behaviour.
	 */
	private WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	};

	/**
	 * Guards against a second query from repeated taps, back presses or script calls. It is never
	 * reset, so after the first call the activity only waits to finish.
	 */
	private boolean isQuerying = false;
	private  void queryOrderResult() {
		if (isQuerying) {
			return;
		}

		isQuerying = true;
		// Hiding the close button keeps the user from tapping again while the wait dialog is
		// shown.
		btn_close.setVisibility(View.INVISIBLE);

		final GambleDialog checking = new GambleDialog(mActivity);
		checking.BuildWaiting("正在查询订单支付情况...").show();

		// Waits 1.5 seconds on the main looper, then runs the network request on a background
		// thread through ThreadManager.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				ThreadManager.getInstance().runOnBackground(new Runnable() {
					@Override
					public void run() {
						Map<String, String> objMap = new HashMap<>(); // Objects For Network

						objMap.put("channel", channelName);
						objMap.put("channel_id", channelID);
						objMap.put("platform_version", channelVersion);
						// The order is identified both by the platform order id from order
						// creation and by the game's own order id.
						objMap.put("order_id", gamePayParams.getOrderCreateResult().getOrder_id());
						objMap.put("cp_order_id", gamePayParams.getGameOrderID());
						objMap.put("game_id", ConfigReader.getConfig("Gamble_GameID"));
						objMap.put("ct", "order");
						objMap.put("ac", "check_h5");

						NetRequestUtils.postDataAsync(mActivity, "https://mi.paycenter.example/?ct=order&ac=check_h5", objMap, OrderPayResultCenter.class, new IConnectionListenerCenter() {
							@Override
							public <T extends ResponseBeanCenter> void onSuccess(T clazz) {
								final OrderPayResultCenter orderResult = (OrderPayResultCenter) clazz;
								LogUtils.debug("GambleCenter_Common", "订单查询结果: " + orderResult.toString());

								try {
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("orderId", gamePayParams.getGameOrderID());
									// isStauts true means the server reports the order as paid;
									// only then is the VIP state requested.
									if (orderResult.isStauts()) {
										jsonObject.put("ext", "支付成功");

										// 查询VIP状态
										Map<String, String> vipStateParams = new HashMap<>();
										// The VIP lookup uses the global GambleCenterLogic.userID,
										// not the userID extra read in onCreate.
										vipStateParams.put("user_id", GambleCenterLogic.userID);
										vipStateParams.put("ct", "vipcard");
										vipStateParams.put("ac", "is_state");

										NetRequestUtils.postDataAsync(mActivity, "https://mapi.paycenter.example/", vipStateParams, CheckVipBean.class, new IConnectionListenerCenter() {
											@Override
											public void onFail(String msg) {
												LogUtils.error("GambleCenter_Net", "SDK发起网络请求失败: " + msg);
											}

											@Override
											public <T extends ResponseBeanCenter> void onSuccess(T clazz) {
												LogUtils.error("GambleCenter_Net", "查询是否VIP用户成功: " + clazz);

												CheckVipBean checkVip = (CheckVipBean) clazz;
												// Copies the VIP response into GambleCenterLogic's
												// static fields and overwrites what they held. Any
												// later reader of versionType, roleName, serverId,
												// serverName, channel or extraData sees these
												// values.
												GambleCenterLogic.versionType = checkVip.getIs_vipcard_money();
												GambleCenterLogic.roleName = checkVip.getIs_vipcard_title();
												GambleCenterLogic.serverId = checkVip.getIs_vipcard_limit();
												GambleCenterLogic.serverName = checkVip.getIs_vipcard_renew_limit();

												GambleCenterLogic.channel = checkVip.getIs_vipcard_show1();
												GambleCenterLogic.extraData = checkVip.getIs_vipcard_show2();

												// Only when is_vipcard equals 1 are roleSubmitted
												// and roleId set and the welcome dialog shown. It is
												// shown on GambleCenterLogic.getActivity() because
												// this activity has already finished.
												if (checkVip.getIs_vipcard() == 1) {
													GambleCenterLogic.roleSubmitted = true;
													GambleCenterLogic.roleId = checkVip.getIs_vipcard_time();
													new GambleVipWelcomeDialog(GambleCenterLogic.getActivity()).show();
												}
											}
										});
									} else {
										jsonObject.put("ext", "支付失败");
										LogUtils.debug("GambleCenter_Common", "支付失败:" + jsonObject.toString());
									}
									// Dismiss and finish run right after the VIP request is sent,
									// without waiting for its reply; that reply does not touch
									// this activity.
									checking.dismiss();
									finish();
								} catch (Exception e) {
									// If building the JSON throws, dismiss and finish are skipped,
									// and the dialog and activity stay open.
									e.printStackTrace();
								}
							}

							@Override
							public void onFail(String msg) {
								// On a failed status request the dialog closes and the activity
								// finishes with no message to the user.
								checking.dismiss();
								finish();
							}
						});
					}
				});
			}
		}, 1500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes leave orientation unchanged.
		if (requestCode == JUMP_CODE) {
			mActivity.setRequestedOrientation(orientation);
		}
	}

	@Override
	public void onBackPressed() {
		// 查询订单支付结果
		queryOrderResult();
	}

	/**
	 * Returns true when uri starts with either of two prefixes produced by CryptoUtils.aesDecrypt.
	 * On API levels above M, it also returns true when uri contains both of two other decrypted
	 * strings.
	 */
	public boolean parseScheme(String uri) {
		if (uri.startsWith(CryptoUtils.aesDecrypt("bf8884b849786f9d83a22b6181f83454", "1234567890123456").trim()) || uri.startsWith(CryptoUtils.aesDecrypt("851fb3c6cda82c882f6e943084113f10", "1234567890123456").trim())) {
			return true;
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			if (uri.contains(CryptoUtils.aesDecrypt("61005107a59412c2615b4455118a1262", "1234567890123456").trim()) && uri.contains(CryptoUtils.aesDecrypt("28f48e39a787d03a6ecb09adea8d9ae9", "1234567890123456").trim())) {
				return true;
			}
		}
		return false;
	}

	/*
	 * JavaScript Interface
	 */
	public class GambleJSInterface {
		/**
		 * Neither constructor stores anything; methods reach the outer activity through the
		 * inner-class reference.
		 */
		public GambleJSInterface() {
		}

		public GambleJSInterface(Activity activity) {
		}

		@JavascriptInterface
        public void backToGame() {
            LogUtils.info("GambleCenter_Common","GambleJSInterface ---> backToGame");
			// Script calls arrive off the UI thread, so the query is posted to it, because the
			// query hides a view and shows a dialog.
			ThreadManager.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					queryOrderResult();
				}
			});
        }

		@JavascriptInterface
		public void payment(){
			LogUtils.info("GambleCenter_Common","GambleJSInterface ---> payment");
		}
	}
}
