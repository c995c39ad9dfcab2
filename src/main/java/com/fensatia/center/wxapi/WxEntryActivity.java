package com.fensatia.center.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fensatia.center.config.GambleCenter2;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.ResourceHelper2;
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
     * The tag is static, so the static ResponseHandler can log without an activity reference.
     */
    private static String        logTag  = "MicroMsg.WXEntryActivity";

    private ResponseHandler      responseHandler;

    /**
     * The WeChat API that GambleCenter2 registered at init. In onCreate, the try block catches a
     * failure to handle the intent.
     */
    private IWXAPI               wxApi = GambleCenter2.getWxApi();

    /**
     * setIntent makes the new intent the one getIntent returns before the SDK dispatches it to
     * this handler.
     */
    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        setIntent(paramIntent);
        this.wxApi.handleIntent(paramIntent, this);
    }

    //微信发送的请求将回调到onReq方法
    public void onReq(BaseReq paramBaseReq) {
        LogUtils.error("GambleCenter_Common", "!!!!" + paramBaseReq);
        // Every request type goes to default, so any request just closes the activity.
        switch (paramBaseReq.getType()) {
            default:
                finish();
                return;
        }

    }

    //发送到微信请求的响应结果
    public void onResp(BaseResp paramBaseResp) {
        LogUtils.error("GambleCenter_Common", "!!!!" + paramBaseResp.getType());
        int result = paramBaseResp.errCode;
        // This toast appears for every response type before the per-type checks run.
        Toast.makeText(this, getString(ResourceHelper2.getInstance().getStringResId("gamble_wx_resp")) + ", type=" + paramBaseResp.getType(), 0).show();

        // Each numeric type is checked with its own if, and the cast that follows assumes the
        // matching Resp subclass for that type.
        if (paramBaseResp.getType() == 18) {

            SubscribeMessage.Resp localResp = (SubscribeMessage.Resp)paramBaseResp;
            String str1 = "openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s";
            Toast.makeText(this, String.format(str1, new Object[] { localResp.openId, localResp.templateID, Integer.valueOf(localResp.scene), localResp.action, localResp.reserved }), 1).show();

        }

        if (paramBaseResp.getType() == 19) {

            WXLaunchMiniProgram.Resp localResp = (WXLaunchMiniProgram.Resp)paramBaseResp;
            String str2 = "openid=%s\nextMsg=%s\nerrStr=%s";
            Toast.makeText(this, String.format(str2, new Object[] { localResp.openId, localResp.extMsg, localResp.errStr }), 1).show();
        }

        if (paramBaseResp.getType() == 26) {

            WXOpenBusinessView.Resp localResp = (WXOpenBusinessView.Resp)paramBaseResp;
            String str2 = "openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s";
            Toast.makeText(this, String.format(str2, new Object[] { localResp.openId, localResp.extMsg, localResp.errStr, localResp.businessType }), 1).show();
        }

        if (paramBaseResp.getType() == 25) {

            WXOpenBusinessWebview.Resp localResp = (WXOpenBusinessWebview.Resp)paramBaseResp;
            // %d is used for businessType and errCode, so they are boxed as Integer to fit the
            // format.
            String str2 = "businessType=%d\nresultInfo=%s\nret=%d";
            Toast.makeText(this, String.format(str2, new Object[] { Integer.valueOf(localResp.businessType), localResp.resultInfo, Integer.valueOf(localResp.errCode) }), 1).show();

        }

        // The auth code is read into a local and then not used.
        if (paramBaseResp.getType() == 1) {
            String code = ((SendAuth.Resp)paramBaseResp).code;
        }

    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.responseHandler = new ResponseHandler(this);
        // The try covers handleIntent only. Any exception is printed, and the activity stays open.
        try {
            Intent paramIntent = getIntent();
            this.wxApi.handleIntent(paramIntent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is static and holds a WeakReference, so pending messages do not keep a destroyed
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
            switch (msg.what) {
                // With no break and no other cases, messages other than what == 1 are ignored.
                case 1:
                    Bundle localBundle = msg.getData();
                    try {

                        // This expects a "result" string holding JSON with all four keys.
                        // getString throws JSONException if a key is missing, and that is caught
                        // below.
                        JSONObject localJson = new JSONObject(localBundle.getString("result"));
                        String openid = localJson.getString("openid");
                        String access_token = localJson.getString("access_token");
                        String refresh_token = localJson.getString("refresh_token");
                        String scope = localJson.getString("scope");
                        // tokens are kept out of the log
                        LogUtils.error("GambleCenter_Common", "!!!!" + openid);

                    } catch (JSONException e) {
                        Log.e(logTag, e.getMessage());
                    }

            }

        }
    }
}
