/*
 * Receives callbacks from the WeChat SDK. When the activity is created or gets a new intent, it
 * passes that intent to the shared IWXAPI from GambleCenterLogic, which calls back onReq or onResp
 * on this activity. onReq logs the request and finishes the activity. onResp shows a toast naming
 * the response type, and for four command types it casts to the matching response class and toasts
 * its fields. A nested Handler holds the activity weakly and, for message 1, parses a JSON result
 * and logs the openid.
 */
package com.fensatia.center.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: 微信接口回调实现类 <br>
 */
public class WxEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Tag for the JSON error logged by ResponseHandler; it is static so the static nested class
     * can reach it.
     */
    private static String        logTag  = "MicroMsg.WXEntryActivity";

    private ResponseHandler      responseHandler;

    /**
     * The WeChat API that GambleCenterLogic registered at init. In onCreate, the try block catches a
     * failure to handle the intent.
     */
    private IWXAPI               wxApi = GambleCenterLogic.getWxApi();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, so later reads of getIntent
        // see the one just handed to the SDK rather than the launch intent.
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    //微信发送的请求将回调到onReq方法
    public void onReq(BaseReq req) {
        LogUtils.error("GambleCenter_Common", "!!!!" + req);
        // The switch has only a default branch, so every request type ends the activity.
        switch (req.getType()) {
            default:
                finish();
                return;
        }

    }

    //发送到微信请求的响应结果
    public void onResp(BaseResp resp) {
        LogUtils.error("GambleCenter_Common", "!!!!" + resp.getType());
        int result = resp.errCode;
        // Shown for every response before any type check, so unhandled types also produce this
        // toast.
        Toast.makeText(this, getString(ResourceHelper.getInstance().getStringResId("gamble_wx_resp")) + ", type=" + resp.getType(), Toast.LENGTH_SHORT).show();

        // Each type is checked with its own if, and the cast that follows assumes the
        // matching Resp subclass for that type.
        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {

            SubscribeMessage.Resp typedResp = (SubscribeMessage.Resp)resp;
            Toast.makeText(this, String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s", typedResp.openId, typedResp.templateID, typedResp.scene, typedResp.action, typedResp.reserved), Toast.LENGTH_LONG).show();

        }

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {

            WXLaunchMiniProgram.Resp typedResp = (WXLaunchMiniProgram.Resp)resp;
            Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s", typedResp.openId, typedResp.extMsg, typedResp.errStr), Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {

            WXOpenBusinessView.Resp typedResp = (WXOpenBusinessView.Resp)resp;
            Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", typedResp.openId, typedResp.extMsg, typedResp.errStr, typedResp.businessType), Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {

            WXOpenBusinessWebview.Resp typedResp = (WXOpenBusinessWebview.Resp)resp;
            // Unlike the other branches, this one prints errCode, the base response's result code,
            // as ret, using %d formatting.
            Toast.makeText(this, String.format("businessType=%d\nresultInfo=%s\nret=%d", typedResp.businessType, typedResp.resultInfo, typedResp.errCode), Toast.LENGTH_LONG).show();

        }

        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp)resp).code;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so the no-argument Handler constructor binds it to that
        // thread's Looper.
        this.responseHandler = new ResponseHandler(this);
        try {
            Intent intent = getIntent();
            // Passes this activity as the IWXAPIEventHandler, so the SDK routes the intent's
            // request or response into onReq or onResp.
            this.wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested class with a weak reference, so a queued message does not keep a finished
     * activity in memory.
     */
    private static class ResponseHandler extends Handler {
        private final WeakReference<WxEntryActivity> activityRef;

        public ResponseHandler(WxEntryActivity activity) {
            this.activityRef = new WeakReference<WxEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.error("GambleCenter_Common", "!!!!" + msg);
            // Only what == 1 is handled; other codes are logged and ignored.
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    try {

                        // Expects the bundle key result to hold a JSON object with openid,
                        // access_token, refresh_token and scope; getString throws JSONException if
                        // any key is missing, which skips the rest of the block.
                        JSONObject json = new JSONObject(data.getString("result"));
                        String openid = json.getString("openid");
                        String access_token = json.getString("access_token");
                        String refresh_token = json.getString("refresh_token");
                        String scope = json.getString("scope");
                        // tokens are kept out of the log
                        LogUtils.error("GambleCenter_Common", "!!!!" + openid);

                    } catch (JSONException e) {
                        // A malformed or incomplete result is only logged; no callback or state
                        // change follows.
                        Log.e(logTag, e.getMessage());
                    }

            }

        }
    }
}
