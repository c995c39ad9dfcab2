/*
 * Connects the game's login, payment, role reporting, logout and exit calls to BRSdkApi, and sends
 * BRSdkApi's asynchronous results back through QCSDK. initSDK must run first: it passes QCSDK's
 * activity-result and permission callbacks on to BRSdkApi, registers one event listener, and
 * starts initialization. The isLogin flag is set when login succeeds and cleared when logout or
 * exit succeeds. It gates pay and submitExtraData, while login, logout and exit go straight to
 * BRSdkApi without checking it. Results reach QCSDK as numeric codes with a message, or as a JSON
 * string after a successful login.
 */
package com.selvovia.sdk;

import android.content.Intent;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.selvovia.sdk.entity.PayParams;
import com.selvovia.sdk.entity.SDKParams;
import com.selvovia.sdk.entity.UserExtraData;
import com.selvovia.sdk.log.Log;
import com.selvovia.sdk.verify.QCProxy;

import org.json.JSONObject;

public class HaiQuYouSDK {
    private static final String TAG = "QCSDK";

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static HaiQuYouSDK instance;

    public static HaiQuYouSDK getInstance() {
        if (instance == null) {
            instance = new HaiQuYouSDK();
        }
        return instance;
    }

    /**
     * Set to true only by a successful login callback and reset by a successful logout or exit;
     * pay and submitExtraData do nothing while it is false.
     */
    private boolean isLogin = false;

    /**
     * SDK初始化。
     *
     * @param data SDK参数
     */
    public void initSDK(SDKParams data) {
        try {
            // Passes the activity results and permission results that QCSDK receives on to
            // BRSdkApi unchanged.
            QCSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
                }

                @Override
                public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults) {
                    BRSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });

            initHaiQuYouSDK();
        } catch (Exception e) {
            // An exception during setup is only printed, so QCSDK gets no init-failed result in
            // that case.
            e.printStackTrace();
        }
    }

    private void initHaiQuYouSDK() {
        BRSdkApi.getInstance().setEventListener(new BREventListener() {
            @Override
            public void onProtocolEnd(BRSdkState brSdkState) {
                // 用户同意协议后再进行SDK初始化
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    Log.i(TAG, "agree protocol. begin init!");
                    // Calls onInit a second time, after the call that ends initHaiQuYouSDK; this
                    // one runs only when the protocol step reports success.
                    BRSdkApi.getInstance().onInit();
                }
            }

            @Override
            public void onInitFinished(BRSdkState brSdkState) {
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    Log.i(TAG, "init success.");
                    // Init success is reported as code 1 and any other init state as code 2.
                    QCSDK.getInstance().onResult(1, "init success");
                } else {
                    Log.i(TAG, "init failed.");
                    QCSDK.getInstance().onResult(2, "init failed");
                }
            }

            @Override
            public void onLoginFinished(BRSdkState brSdkState, BRSdkUser brSdkUser) {
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    Log.i(TAG, "login success. userId=" + brSdkUser.getUid());
                    // The flag is set before the JSON is built, so pay is allowed even if building
                    // or sending the login result throws.
                    isLogin = true;
                    try {
                        // Sends QCSDK a JSON object with exactly two keys, userId and token, both
                        // taken from the BRSdkUser.
                        JSONObject json = new JSONObject();
                        json.put("userId", brSdkUser.getUid());
                        json.put("token", brSdkUser.getToken());
                        QCSDK.getInstance().onLoginResult(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Login failure passes the SDK's own message with code 5, unlike the fixed
                    // texts used on the other paths.
                    QCSDK.getInstance().onResult(5, brSdkState.getMsg());
                }
            }

            @Override
            public void onPayFinished(BRSdkState brSdkState, BRSdkPay brSdkPay) {
                // Three outcomes: success sends 10, cancel sends 33, and any other state code
                // sends 11.
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    Log.i(TAG, "pay success.");
                    QCSDK.getInstance().onResult(10, "pay success");
                } else if (brSdkState.getCode() == BRSdkState.Code.cancel) {
                    Log.i(TAG, "pay cancel.");
                    QCSDK.getInstance().onResult(33, "pay cancel");
                } else {
                    Log.i(TAG, "pay fail.");
                    QCSDK.getInstance().onResult(11, "pay fail");
                }
            }

            /**
             * 上传角色信息回调
             */
            @Override
            public void onUpRoleFinished(BRSdkState brSdkState, BRSdkRole brSdkRole) {
                // Only logs; QCSDK gets no result from role upload either way.
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    Log.i(TAG, "submit role info success.");
                } else {
                    Log.i(TAG, "submit role info fail.");
                }
            }

            @Override
            public void onLogoutFinished(BRSdkState brSdkState) {
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    Log.i(TAG, "logout success");
                    // The flag is cleared before QCSDK's onLogout runs, so pay and role upload are
                    // already blocked when the game reacts.
                    isLogin = false;
                    QCSDK.getInstance().onLogout();
                } else {
                    Log.i(TAG, "logout fail");
                    QCSDK.getInstance().onResult(9, "logout fail");
                }
            }

            /**
             * 退出回调：成功时结束Activity并退出进程
             */
            @Override
            public void onExitFinished(BRSdkState brSdkState) {
                // Success finishes the activity returned by QCSDK.getContext and then ends the
                // process with System.exit(0); cancel or failure only logs and the game keeps
                // running.
                if (brSdkState.getCode() == BRSdkState.Code.success) {
                    Log.i(TAG, "exit success.");
                    isLogin = false;
                    QCSDK.getInstance().getContext().finish();
                    System.exit(0);
                } else if (brSdkState.getCode() == BRSdkState.Code.cancel) {
                    Log.i(TAG, "exit cancel.");
                } else {
                    Log.i(TAG, "exit fail.");
                }
            }
        });

        // Runs after setEventListener so that the callbacks this call triggers already have a
        // receiver.
        BRSdkApi.getInstance().onInit();
    }

    /**
     * 登录接口
     */
    public void login() {
        try {
            BRSdkApi.getInstance().onLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报数据
     *
     * @param data 用户数据
     */
    public void submitExtraData(UserExtraData data) {
        // Without a login the report is logged and dropped, and no callback follows.
        if (!isLogin) {
            Log.i(TAG, "submit role info fail. not login.");
            return;
        }

        // dataType 1 maps to create, 2 to online, 3 to levelUp and 4 to offline; any other value,
        // such as 5, is still sent with the unknown event.
        BRSdkRole.Event event = BRSdkRole.Event.unknown;
        switch (data.getDataType()) {
            case 1:
                event = BRSdkRole.Event.create;
                break;
            case 2:
                event = BRSdkRole.Event.online;
                break;
            case 3:
                event = BRSdkRole.Event.levelUp;
                break;
            case 4:
                event = BRSdkRole.Event.offline;
                break;
        }
        // roleGender 0 maps to male and 1 to female; every other value is sent as unknown.
        BRSdkRole.Gender gender = BRSdkRole.Gender.unknown;
        if (data.getRoleGender() == 0) {
            gender = BRSdkRole.Gender.male;
        } else if (data.getRoleGender() == 1) {
            gender = BRSdkRole.Gender.female;
        }
        // Numeric server ID and create time become strings by concatenation, so server ID 3 is
        // sent as "3"; balance and reincarnation are always sent empty.
        BRSdkRole role = new BRSdkRole();
        // ROLE ID
        role.setRoleId(data.getRoleID());
        // ROLE NAME
        role.setRoleName(data.getRoleName());
        // ROLE LEVEL
        role.setRoleLevel(data.getRoleLevel());
        // SERVER ID
        role.setServerId("" + data.getServerID());
        // SERVER NAME
        role.setServerName(data.getServerName());
        // BALANCE
        role.setBalance("");
        // CREATE TIME
        role.setCreateTime("" + data.getRoleCreateTime());
        // PARTY ID
        role.setPartyId(data.getPartyID());
        // PARTY NAME
        role.setPartyName(data.getPartyName());
        // VIP LEVEL
        role.setVipLevel(data.getVip());
        // ROLE POWER
        role.setRolePower(data.getPower());
        // ROLE EVENT
        role.setRoleEvent(event);
        // REINCARNATION
        role.setReincarnation("");
        // PROFESSION
        role.setProfession(data.getProfessionName());
        // GENDER
        role.setGender(gender);
        // The upload result arrives in onUpRoleFinished, which only logs it.
        BRSdkApi.getInstance().onUpRole(role);
    }

    /**
     * 支付
     *
     * @param data 支付参数
     */
    public void pay(PayParams data) {
        try {
            // The login check sits inside the try, and a call made while logged out returns
            // without any pay result.
            if (!isLogin) {
                Log.i(TAG, "pay fail. not login.");
                return;
            }

            // Runs the price through QCProxy.mul with 100.0F to get the integer that is sent below
            // as the unit price.
            int money = QCProxy.mul(data.getPrice(), 100.0F);
            BRSdkPay pay = new BRSdkPay();
            // 订单号
            pay.setExtInfo(data.getOrderID());
            // 道具编号
            pay.setProductId(data.getProductId());
            // 道具名称
            pay.setProductName(data.getProductName());
            // 道具描述
            pay.setProductDesc(data.getProductDesc());
            // 购买数量
            pay.setProductCount("" + data.getBuyNum());
            // 单价（单位：分）
            pay.setProductPrice("" + money);
            // 货币名称
            pay.setCurrencyName("");
            // 货币数量和人民币比例
            pay.setExchangeRate("" + data.getRatio());
            // 角色id
            pay.setRoleId(data.getRoleId());
            // 角色名称
            pay.setRoleName(data.getRoleName());
            // 服id
            pay.setServerId(data.getServerId());
            // 服名字
            pay.setServerName(data.getServerName());
            // 角色等级
            pay.setRoleLevel("" + data.getRoleLevel());
            // The outcome comes back through onPayFinished as code 10, 33 or 11.
            BRSdkApi.getInstance().onPay(pay);
        } catch (Exception e) {
            // An exception while building the order is only printed, and no pay-fail code reaches
            // QCSDK.
            e.printStackTrace();
        }
    }

    /**
     * 注销
     */
    public void logout() {
        try {
            // Runs whether or not a login happened; the result is handled in onLogoutFinished.
            BRSdkApi.getInstance().onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出
     */
    public void exit() {
        try {
            // The result is handled in onExitFinished, which ends the process on success.
            BRSdkApi.getInstance().onExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
