/*
 * Turns a game order into a channel SDK payment and reports the outcome to QuickSDK's pay
 * notifier. pay stores the order ID and OrderInfo, sets atPay, fills GamePayParams from the order
 * and the role, and passes GambleSDK.pay a listener whose failure and success callbacks lead to
 * payFailed and paySuccessed. Those reporting methods read the stored order, so they describe the
 * most recent pay call. ActivityAdapter.onResume clears atPay.
 */
package com.quicksdk.apiadapter.zhejianghuowu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.callbacks.IPayListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {
    /**
     * True from the start of pay until onResume runs, or until pay throws.
     */
    private boolean atPay;
    private OrderInfo orderInfo;
    private String orderID;
    /**
     * Copied from ActivityAdapter.TAG when the singleton is built, so an instance made before
     * onApplicationInit logs with an empty tag.
     */
    private String tag = ActivityAdapter.TAG;

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    public PayAdapter() {
    }

    public boolean isAtPay() {
        return atPay;
    }

    public void setAtPay(boolean atPay) {
        this.atPay = atPay;
    }

    public String getCallbackURL() {
        String backUrl = "http://callback.sdk.quicksdk.net/callback/"
                + (AppConfig.getInstance().getChannelType()) + "/" + AppConfig.getInstance().getProductCode();
        // The result is the callbackUrl config value.
        backUrl = AppConfig.getInstance().getConfigValue("callbackUrl");
        return backUrl;
    }

    public String getGoodsDes() {
        int count = orderInfo.getCount();
        // Count and name are joined with no separator, and a count of 1 is left out: count 3 and
        // name Gem give 3Gem, while count 1 gives Gem.
        String prefix = (count == 1 ? "" : count) + orderInfo.getGoodsName();
        return prefix;
    }

    public String getOrderId() {
        // Prefers the order ID passed to pay, and falls back to the game's own order ID when that
        // is null or empty.
        String cpOrderId = TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
        return cpOrderId;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

    }

    @Override
    public void pay(Activity activity, String orderId, String channelOrderID, final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");
        // A missing order is reported as a failure, and the stored order and atPay are left
        // untouched.
        if (orderInfo == null) {
            Log.e(tag, "pay " + "orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.orderID = orderId;
        this.orderInfo = orderInfo;
        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
            // Set before the channel call; ActivityAdapter.onResume resets it.
            this.atPay = true;
            Log.d(tag, "channelOrderID=============" + channelOrderID);
            Log.d(tag, "getOrderId()=============" + getOrderId());
            Log.d(tag, "getCallbackURL()=============" + getCallbackURL());
            final GamePayParams mParams = new GamePayParams();
            // Balance and role level are strings in GameRoleInfo, and each goes through
            // Utils.stringToInt with 0 as the second argument.
            mParams.setBalance(Utils.stringToInt(gameRoleInfo.getGameBalance(), 0));//余额
            mParams.setBuyNum(orderInfo.getCount()); //购买数量
            mParams.setCallBackUrl(getCallbackURL());//回调地址
            // The same order ID goes into both the pass-through extension and the game order ID.
            mParams.setExtension(getOrderId());//透传字段
            mParams.setGameOrderID(getOrderId());
            mParams.setPartyName(gameRoleInfo.getPartyName());//工会名称
            // Unit price and total price both come from the order amount, converted to fen.
            mParams.setPer_price(Utils.dealMoneyToFenWithInteger(orderInfo.getAmount())); //商品单价，以分为单位
            mParams.setProductDesc(orderInfo.getGoodsDesc());//商品购买描述
            mParams.setProductId(orderInfo.getGoodsID());//商品ID
            mParams.setProductName(orderInfo.getGoodsName());//商品名称
            mParams.setRoleId(gameRoleInfo.getGameRoleID());//角色  id
            mParams.setRoleLevel(Utils.stringToInt(gameRoleInfo.getGameRoleLevel(), 0));//角色等级
            mParams.setRoleName(gameRoleInfo.getGameRoleName());//角色名称
            mParams.setServerID(gameRoleInfo.getServerID());//区服 ID
            mParams.setServerName(gameRoleInfo.getServerName());//区服名称
            mParams.setTimeStamp(System.currentTimeMillis());//时间戳，毫秒
            mParams.setTotalPrice(Utils.dealMoneyToFenWithInteger(orderInfo.getAmount()));//商品总价，以分为单位
            mParams.setVip(gameRoleInfo.getVipLevel()); //角色VIP等级
            GambleSDK.getInstance().pay(activity, mParams, new IPayListener() {
                @Override
                public void onFail(String s) {
                    PayAdapter.this.payFailed(s);
                }

                @Override
                public void onSuccess(String s) {
                    PayAdapter.this.paySuccessed();
                }

            });
        } catch (Exception e) {
            // Any exception while building or submitting the request clears atPay, is reported to
            // ExCollector and is sent to the notifier as a failure.
            this.atPay = false;
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }

    @Override
    public String getPayParams() {
        return null;
    }

    public void paySuccessed() {
        Log.d(tag, "pay " + "success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Reports the order ID given to pay, not the result of getOrderId, together with the
            // game's order ID and extras.
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(),
                    orderInfo.getExtrasParams());
        }
    }

    public void payFailed(String content) {
        Log.e(tag, "pay failed" + (": " + content));
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // pay() reports a missing order through here before any order is stored
            String cpOrderId = orderInfo == null ? "" : orderInfo.getCpOrderID();
            // A null message is sent as an empty string.
            QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderId, content == null ? "" : content, "");
        }
    }

    public void payFailed(Throwable ex) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");
        }
    }

    public void payCanceled() {
        Log.d(tag, "pay " + "canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // A cancellation reports only the game's order ID.
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }
}
