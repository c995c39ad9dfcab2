/*
 * Serves extension calls from the game, and only function type 105 does anything: it reports
 * real-name and age data for the logged-in user. The data comes from adultChannel and ageChannel,
 * which are set through the two setters, and the user object comes from UserAdapter.
 * getVerifiedInfo returns the data as JSON to an optional callback, writes it onto the user object
 * and passes that object to Extend.callPlugin.
 */
package com.quicksdk.apiadapter.zhejianghuowu;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desp: 对于一些需要实现的扩展接口，可以通过该类实现。
 */

public class ExtendAdapter implements IExtendAdapter {

    /**
     * isFunctionSupported returns this constant for every funcType, 105 included.
     */
    private static final boolean REAL_NAME_REGISTER = false;
    /**
     * Copied from ActivityAdapter.TAG when the singleton is built.
     */
    private String tag = ActivityAdapter.TAG;
    private boolean adultChannel;
    private int ageChannel;


    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return ExtendAdapter.AdapterHolder.adapter;
    }

    @Override
    public String callFunction(Activity activity, int funcType) {
        //105 实名信息
        Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105) {
            getVerifiedInfo(activity, null);
        }
        // The result is empty whatever funcType is; the 105 data reaches a caller only through
        // callFunctionWithParamsCallBack.
        return "";
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType,
                                       Object... params) {
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105) {
            getVerifiedInfo(activity, null);
        }
    }


    @Override
    public void callFunctionWithParamsCallBack(final Activity activity, int funcType,
                                               final BaseCallBack callback, Object... params) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105) {
            getVerifiedInfo(activity, callback);
        }
    }


    @Override
    public boolean isFunctionSupported(int funcType) {
        if (funcType == 105) {
            return REAL_NAME_REGISTER;
        }
        return REAL_NAME_REGISTER;
    }

    private void getVerifiedInfo(Activity activity, BaseCallBack callBack) {
        Log.d(tag, "UserAdapter.getInstance().getUserInfo(activity)=========" + UserAdapter.getInstance().getUserInfo(activity));
        // With no logged-in user, nothing is reported and the callback is never called.
        if (UserAdapter.getInstance().getUserInfo(activity) == null) {
            return;
        }
        // Until the setters run, the fields hold their defaults, so the JSON carries age 0 and
        // realName false.
        JSONObject json = new JSONObject();
        // 是否已经实名认证，1:成年人 0 ： 未成年
        boolean isAdult = this.adultChannel;
        // 是否未成年人：<18是未成年人  >=18是成年人
        int ageChannel = this.ageChannel;
        try {
            json.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
            json.put("age", ageChannel);
            json.put("realName", isAdult);
            json.put("resumeGame", true);
            json.put("other", "");
        } catch (JSONException e) {
        }
        String string = json.toString();
        Log.d(tag, string);
        if (callBack != null) {
            callBack.onSuccess(json);
        }

        UserAdapter.getInstance().getUserInfo(activity).setRealName(isAdult ? "1" : "0");
        // The user object gets the flag as 1 or 0 and the age reduced to 18 or 0: an ageChannel of
        // 20 gives 18, and 16 gives 0.
        UserAdapter.getInstance().getUserInfo(activity).setAge(ageChannel >= 18 ? "18" : "0");
        Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
    }

    //设置是否成年人
    public void setAdultChannel(boolean adultChannel) {
        this.adultChannel = adultChannel;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }

    //设置年龄
    public void setAgeChannel(int ageChannel) {
        this.ageChannel = ageChannel;
        Log.d(tag, "ageChannel=======" + ageChannel);
    }

}
