/*
 * Shows a VIP card purchase dialog whose labels and button text come from static fields of
 * GambleCenterLogic, and turns a tap on the buy button into a server order. The buy handler shows
 * a waiting dialog, posts a fixed order request asynchronously, and handles the parsed
 * OrderCreateResultCenter in a listener. When the server reports code 0, the handler fills a
 * GamePayParamsCenter, may start TradeVipCardActivity, and closes the dialog. Failures only log,
 * so the dialog stays open for another try.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.center.beans.GamePayParamsCenter;
import com.fensatia.center.beans.OrderCreateResultCenter;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.utils.ConfigReader;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

/* Gamble Buy Vip */
public class GambleBuyVipCardDialog extends Dialog {
    /**
     * Kept for the work done after a click: it builds the waiting dialog and is the context for
     * the network request.
     */
    private Activity mActivity;
    private TextView tv_vip_title;
    private TextView tv_vip_price_original;                                     // 原价
    private TextView tv_vip_price;                                              // 限时
    private TextView tv_vip_content;                                            // 说明
    private ImageView btn_close;                                                // Close
    private Button btn_buyVipCard;                                              // BuyVip

    // 构造方法
    public GambleBuyVipCardDialog(Activity context) {
        // The layout is set before the findViewById calls below, because those calls search only
        // this dialog's content view and would return null without it.
        super(context, ResourceHelper.getInstance().getStyleResId("GambleDialog"));
        this.mActivity = context;
        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_vip"));

        btn_close = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_close"));
        btn_buyVipCard = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_buy_vip"));
        tv_vip_title = findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_vip_title"));
        tv_vip_price_original = findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_vip_price_original"));
        tv_vip_price = findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_vip_price"));
        tv_vip_content = findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_vip_content"));

        // The labels are filled from fields of GambleCenterLogic that are reused here; the text shown
        // is whatever those fields hold when the dialog is built.
        tv_vip_title.setText(GambleCenterLogic.roleName);
        tv_vip_price_original.setText(GambleCenterLogic.channel);
        // Adds the strike-through flag on this view's paint so the original price reads as crossed
        // out.
        tv_vip_price_original.getPaint().setFlags(tv_vip_price_original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_vip_price.setText(GambleCenterLogic.extraData);
        tv_vip_content.setText(GambleCenterLogic.serverId);

        // When roleSubmitted is true, the button label changes and the content text set just above
        // is overwritten with serverName.
        if (GambleCenterLogic.roleSubmitted) {
            btn_buyVipCard.setText("立即续费");
            tv_vip_content.setText(GambleCenterLogic.serverName);
        }

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_buyVipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // BuildWaiting makes this dialog non-cancelable, so it stays up until one of the
                // two network callbacks dismisses it.
                final GambleDialog waitingDialog = new GambleDialog(mActivity).BuildWaiting("正在生成订单...");
                waitingDialog.show();

                // Taken from the clock at click time and captured as final so the success callback
                // can attach it as the game order id; it is not put in the request map.
                final String cpOrderID = String.valueOf(System.currentTimeMillis());

                // 客户端下单
                String ext = "额外参数";
                String game_id = ConfigReader.getConfig("Gamble_GameID");
                String imei = GambleCenterLogic.deviceID;
                String userID = GambleCenterLogic.userID;
                String server_id = "999";
                String server_name = "云帆宝卡";
                String role_id = "999";
                String role_name = "云帆宝卡";
                String role_level = "999";
                // The price is derived from versionType; for example, versionType 12 gives an
                // amount of 1200, sent as the string "1200".
                int amount = GambleCenterLogic.versionType * 100;
                String notify_url = "https://tg.payplatform.example/vipcard_notify.php";
                String callback_info = "回传信息";
                String productId = "1";
                String productName = "云帆宝卡";
                String productDesc = "云帆宝卡";
                String cp_product_id = "1";
                String channel = "mot";
                String channel_id = "0";
                String platform_version = "1.0";
                String isVipCard = "1";
                String age = "0";
                String ct = "pay";
                String ac = "make_order";

                // A HashMap keeps no key order, so the posted parameters carry no fixed order.
                Map<String, String> param = new HashMap<>();

                param.put("ext", ext);
                param.put("game_id", game_id);
                param.put("imei", imei);
                param.put("user_id", userID);
                param.put("server_id", server_id);
                param.put("server_name", server_name);
                param.put("role_id", role_id);
                param.put("role_name", role_name);
                param.put("role_level", role_level);
                param.put("amount", String.valueOf(amount));
                param.put("notify_url", notify_url);
                param.put("callback_info", callback_info);
                param.put("productId", productId);
                param.put("productName", productName);
                param.put("productDesc", productDesc);
                param.put("cp_product_id", cp_product_id);
                param.put("channel", channel);
                param.put("channel_id", channel_id);
                param.put("platform_version", platform_version);
                param.put("isVipCard", isVipCard);
                param.put("age", age);
                param.put("ct", ct);
                param.put("ac", ac);

                // The response is parsed into OrderCreateResultCenter, and the result comes back
                // through exactly one of the two listener methods.
                NetRequestUtils.postDataAsync(mActivity, "https://mi.payplatform.example/", param, OrderCreateResultCenter.class,
                        new IConnectionListenerCenter() {
                            @Override
                            public void onFail(String error) {
                                // On a network failure the waiting dialog is closed and the error
                                // is logged; the VIP dialog stays open, so the user can tap buy
                                // again.
                                waitingDialog.dismiss();
                                LogUtils.error("GambleCenter_Net", "SDK发起网络请求失败: " + error);
                            }

                            @Override
                            public <T extends ResponseBeanCenter> void onSuccess(T data) {
                                waitingDialog.dismiss();
                                OrderCreateResultCenter orderCreateResult = (OrderCreateResultCenter) data;
                                // Code 0 is treated as a successful order; any other code falls
                                // through to the log in the else branch.
                                if (orderCreateResult.getCode() == 0) {
                                    GamePayParamsCenter gamePayParams = new GamePayParamsCenter();
                                    // These values repeat the server and role values sent in the
                                    // request so the payment parameters match the order.
                                    gamePayParams.setServerId(999);
                                    gamePayParams.setServerName("云帆宝卡");
                                    gamePayParams.setRoleId("999");
                                    gamePayParams.setRoleName("云帆宝卡");
                                    // Recomputed with the same formula as amount, so the total
                                    // price equals the amount that was sent.
                                    gamePayParams.setTotalPrice((GambleCenterLogic.versionType * 100));
                                    gamePayParams.setDeviceID(GambleCenterLogic.deviceID);
                                    gamePayParams.setProductId("1");
                                    gamePayParams.setProductName("云帆年卡");
                                    gamePayParams.setProductDesc("云帆年卡");
                                    gamePayParams.setGameOrderID(cpOrderID);
                                    gamePayParams.setOrderCreateResult(orderCreateResult);

                                    // Only a cut_pay order opens the trade Activity; otherwise no
                                    // payment screen is started, but the dialog is still dismissed
                                    // below.
                                    if (orderCreateResult.isCut_pay()) {
                                        LogUtils.error("GambleCenter_Common", "订单方式: 年卡H5");
                                        // The payment Activity is started from GambleCenterLogic's
                                        // Activity rather than mActivity.
                                        Intent intent = new Intent(GambleCenterLogic.getActivity(), TradeVipCardActivity.class);
                                        // These extras repeat the user id and the channel, channel
                                        // id and version values from the request.
                                        intent.putExtra("UserID", GambleCenterLogic.userID);
                                        intent.putExtra("ChannelName", "mot");
                                        intent.putExtra("ChannelID", "0");
                                        intent.putExtra("ChannelVersion", "1.0");
                                        intent.putExtra("GamePayParams", gamePayParams);
                                        GambleCenterLogic.getActivity().startActivity(intent);
                                    }
                                    // Runs on every code-0 result, whether or not the trade
                                    // Activity was started.
                                    dismiss();
                                } else {
                                    // Uses the message from the response; this dialog is not
                                    // dismissed on this path.
                                    LogUtils.error("GambleCenter_Common", "生成年卡订单信息失败: " + data.getMsg());
                                }
                            }
                        }
                );
            }
        });
    }
}
