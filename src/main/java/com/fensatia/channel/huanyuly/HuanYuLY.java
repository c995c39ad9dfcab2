/*
 * Connects the ChannelProxy hooks to the HYUPPlatform SDK. proxyInit registers a single listener,
 * and that listener sends the SDK's init, login, pay, account-switch and logout results back to
 * listeners that the proxy methods stored in fields. proxyLogin and proxyPay save their listener
 * before calling the SDK, because the callbacks read those fields. A token received on account
 * switch is cached in uToken and cleared on logout. Activity lifecycle events are forwarded to
 * HYUPSDK.
 */
package com.fensatia.channel.huanyuly;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IIdentificationListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.proxy.utils.GSONUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.cylatix.sdk.HYUPOrder;
import com.cylatix.sdk.HYUPSDK;
import com.selvovia.sdk.entity.PayParams;
import com.cylatix.sdk.ProductQueryResult;
import com.selvovia.sdk.entity.UserExtraData;
import com.cylatix.sdk.platform.HYUPExitListener;
import com.cylatix.sdk.platform.HYUPInitListener;
import com.cylatix.sdk.platform.HYUPPlatform;
import com.cylatix.sdk.verify.URealNameInfo;
import com.cylatix.sdk.verify.UToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuanYuLY extends ChannelProxy {
    /**
     * Set by proxyLogin and read by onLoginResult and doVerify; it stays null until proxyLogin has
     * run once.
     */
    private ILoginListener iLoginListener;
    /**
     * Replaced on each proxyPay call, so onPayResult reports to the listener of the most recent
     * payment.
     */
    private IPayListener iPayListener;

    /**
     * Filled by onSwitchAccount and cleared by proxyLogout; while it is set, proxyLogin finishes
     * through doVerify and does not open the SDK login.
     */
    private UToken uToken;

    @Override
    protected void proxyInit(final Activity activity, final IInitListener iInitListener) {
        // Login and pay results reach this class only through the listener passed here, so those
        // flows depend on init having been called.
        HYUPPlatform.getInstance().init(activity, new HYUPInitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                LogUtil.e("Gamble_Common", "欢娱SDK 初始化结果: code: " + code + ", msg: " + msg);
                // Only codes 1 and 2 are mapped; any other code is logged and iInitListener is
                // never called for it.
                switch (code){
                    case 1:
                        iInitListener.onSuccess("欢娱SDK 初始化成功: code: " + code + ", msg: " + msg); //初始化成功结果处理
                        break;
                    case 2:
                        iInitListener.onFail("欢娱SDK 初始化失败: code: " + code + ", msg: " + msg); //初始化失败结果处理
                        break;
                }
            }

            @Override
            public void onLoginResult(int code, UToken data) {
                LogUtil.e("Gamble_Common", "欢娱SDK 登录结果: code: " + code + ", UToken: " + data);

                // Code 4 hands the token to doVerify and code 5 reports failure; any other code is
                // only logged.
                switch (code){
                    case 4:
                        doVerify(data);
                        break;
                    case 5:
                        iLoginListener.onFail("欢娱SDK 登录失败: code: " + code); //登录失败
                        break;
                }
            }

            @Override
            public void onPayResult(int code, String msg) {
                LogUtil.e("Gamble_Common", "欢娱SDK 支付结果: code: " + code + ", msg: " + msg);

                // Code 10 is success and 11, 33 and 34 are failures; other codes are logged
                // without reaching iPayListener.
                switch (code) {
                    case 10:
                        iPayListener.onSuccess("欢娱SDK 支付成功: code: " + code + ", msg: " + msg);
                        break;
                    case 11:
                    case 33:
                    case 34:
                        iPayListener.onFail("欢娱SDK 支付失败: code: " + code + ", msg: " + msg);
                        break;

                }
            }

            @Override
            public void onSwitchAccount(UToken data) {
                // Caching the new token lets the next proxyLogin succeed right away through
                // doVerify, after logout is reported with true.
                uToken = data;
                getLogoutListener().onLogout(true);
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onLogout() {
                // No token is cached here, unlike onSwitchAccount, so the next proxyLogin goes
                // through the SDK login.
                getLogoutListener().onLogout(true);
            }

            // 单个bean付款结果
            @Override
            public void onSinglePayResult(int i, HYUPOrder hyupOrder) {

            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            // 实名信息回调
            @Override
            public void onRealnameResult(URealNameInfo uRealNameInfo) {

            }

            @Override
            public void onResult(int i, String s) {

            }

        });
    }

    /**
     * Wraps the token in a JSON object with keys userID and token. It also sets the identification
     * flag before reporting success, so the flag is already true when the login listener runs.
     */
    private void doVerify(UToken token) {
        Map<String, String> loginInfo = new HashMap<>();
        loginInfo.put("userID", String.valueOf(token.getUserID()));
        loginInfo.put("token", token.getToken());
        setHasIdentify(true);   //置当前账号已做实名验证标记
        iLoginListener.onSuccess(GSONUtil.convertToString(loginInfo));    //登录成功结果回调
    }



    @Override
    protected void proxyLogin(Activity activity, ILoginListener iLoginListener) {
        // Stored before branching because doVerify uses it in both the cached-token and SDK-login
        // paths.
        this.iLoginListener = iLoginListener;
        if(uToken != null){
            doVerify(uToken);
        } else {
            HYUPPlatform.getInstance().login(activity);
        }

    }

    @Override
    protected void proxyPay(Activity activity, GamePayParams gamePayParams, IPayListener iPayListener) {
        // Stored before building the params because the SDK answers through onPayResult, which
        // reads this field.
        this.iPayListener = iPayListener;

        PayParams payParams = new PayParams();
        payParams.setProductId(gamePayParams.getProductId());
        payParams.setProductName(gamePayParams.getProductName());
        payParams.setProductDesc(gamePayParams.getProductDesc());
        // The cast to float happens before dividing by 100, so the fraction is kept: a total of
        // 199 becomes 1.99, not 1.
        payParams.setPrice((float) gamePayParams.getTotalPrice() / 100);
        // Each payment is sent as one unit; the price above is the full total.
        payParams.setBuyNum(1);
        payParams.setCoinNum(gamePayParams.getBalance());
        payParams.setServerName(gamePayParams.getServerName());
        payParams.setServerId(gamePayParams.getServerId());
        payParams.setRoleName(gamePayParams.getRoleName());
        payParams.setRoleId(gamePayParams.getRoleId());
        payParams.setRoleLevel(gamePayParams.getRoleLevel());
        payParams.setVip(gamePayParams.getVip());
        // The order id from the earlier order creation travels in the extension field, so
        // getOrderCreateResult must not be null at this point.
        payParams.setExtension(gamePayParams.getOrderCreateResult().getOrder_id());
        payParams.setPayNotifyUrl("https://notify.example/hyup_notify.php"); //付款回调
        HYUPPlatform.getInstance().pay(activity, payParams);
    }

    @Override
    protected boolean proxyExit(Activity activity, final IExitListener iExitListener) {
        // The exit listener runs only when the SDK calls onGameExit; this method returns true
        // without waiting for that.
        HYUPPlatform.getInstance().exitSDK(new HYUPExitListener() {
            @Override
            public void onGameExit() {
                iExitListener.onExit();
            }
        });

        return true;
    }

    @Override
    protected void proxyOnWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    protected void proxyDoIdentify() {

    }

    @Override
    protected void proxyDoIdentify(IIdentificationListener iIdentificationListener) {

    }

    @Override
    protected void proxySubmitRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        UserExtraData extraData = new UserExtraData();
        // Maps the five submit types to data types 1 to 5; any other type leaves the data type
        // unset but still submits.
        switch (gameRoleInfo.getSubmitType()){
            case GameRoleInfo.TYPE_SELECT_SERVER:
                extraData.setDataType(1);
                break;
            case GameRoleInfo.TYPE_CREATE_ROLE:
                extraData.setDataType(2);
                break;
            case GameRoleInfo.TYPE_ENTER_GAME:
                extraData.setDataType(3);
                break;
            case GameRoleInfo.TYPE_LEVEL_UP:
                extraData.setDataType(4);
                break;
            case GameRoleInfo.TYPE_EXIT_GAME:
                extraData.setDataType(5);
                break;
        }
        extraData.setMoneyNum(gameRoleInfo.getBalance());
        extraData.setRoleCreateTime(gameRoleInfo.getRoleCreateTime());
        extraData.setRoleID(gameRoleInfo.getRoleId());
        extraData.setRoleName(gameRoleInfo.getRoleName());
        extraData.setRoleLevel(String.valueOf(gameRoleInfo.getRoleLevel()));
        extraData.setRoleLevelUpTime(gameRoleInfo.getRoleLevelUpTime());
        // Integer.parseInt throws NumberFormatException for a non-numeric server id, and
        // submitExtraData is then never reached.
        extraData.setServerID(Integer.parseInt(gameRoleInfo.getServerId()));
        extraData.setServerName(gameRoleInfo.getServerName());
        // Power and party id are always sent as "0", whatever the role data holds.
        extraData.setPower("0");
        extraData.setPartyID("0");
        extraData.setPartyName(gameRoleInfo.getPartyName());
        HYUPPlatform.getInstance().submitExtraData(extraData);
    }

    @Override
    protected void proxyLogout(Activity activity) {
        // Clearing the cached token makes the next proxyLogin call the SDK login instead of
        // reusing the old account.
        uToken = null;
        HYUPPlatform.getInstance().logout();
    }

    @Override
    protected void orderResultSuccess(GamePayParams gamePayParams) {

    }

    @Override
    protected Map<String, String> getChannelOrderSpecialParam(GamePayParams gamePayParams) {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    protected void proxyOnResume() {
        // Lifecycle calls go to HYUPSDK, while login, pay and exit go through HYUPPlatform.
        HYUPSDK.getInstance().onResume();
    }

    @Override
    protected void proxyOnStart() {
        HYUPSDK.getInstance().onStart();
    }

    @Override
    protected void proxyOnPause() {
        HYUPSDK.getInstance().onPause();
    }

    @Override
    protected void proxyOnStop() {
        HYUPSDK.getInstance().onStop();
    }

    @Override
    protected void proxyOnDestroy() {
        HYUPSDK.getInstance().onDestroy();
    }

    @Override
    protected void proxyOnRestart() {
        HYUPSDK.getInstance().onRestart();
    }

    @Override
    protected void proxyOnNewIntent(Intent intent) {
        HYUPSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void proxyOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the SDK unchanged.
        HYUPSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void proxyOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded under the SDK's method name, onRequestPermissionResult.
        HYUPSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void proxyOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected boolean proxyOnBackPressed() {

        // Back presses are never handled here and are not passed to the SDK.
        return false;
    }

    @Override
    public String getChannelVersion() {
        // These three getters return fixed values that identify this channel adapter.
        return "1.0";
    }

    @Override
    public String getChannelName() {
        return "hyup";
    }

    @Override
    public int getChannelID() {

        return 846;
    }
}
