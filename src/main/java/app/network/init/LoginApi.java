/*
 * Builds and sends the account requests of the login flow: password, SMS code, registration, user
 * id and guest login. Each method follows the same order. It shows a loading dialog and fills a
 * parameter map with the request fields plus time, appid and a sign from RequestUtils.getHttpSing
 * over selected fields. It then serializes the map to JSON with fastjson, passes the string
 * through RequestUtils.aesEcb and posts it with postAccount to one ApiConstants endpoint. The
 * matching Callback in this package dismisses the dialog and acts on the reply, so the dialog is
 * started before enqueue.
 */
package app.network.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.kyzh.sdk2.beans.AccountLogin;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.LoginListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.RequestUtils;
import com.kyzh.sdk2.utils.ToastUtils;
import com.kyzh.sdk2.utils.ValueUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.SdkConfig;
import app.network.ApiClient;
import app.network.ApiConstants;
import retrofit2.Call;

public class LoginApi {
    // 帐号密码登录
    public static void loginByPassword(Context context, String account, String password, LoginListener listener) {
        // No field is checked here, so empty account or password strings are still sent. The
        // result reaches listener.login through PasswordLoginCallback.
        DialogUtils.loadingStart(context, "正在登录,请稍候......");
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", account);
        params.put("passwd", password);
        params.put("time", RequestUtils.getTime());
        params.put("appid", ValueUtils.getAppid(context));
        // The sign covers account, password and appid only; time is sent but not signed.
        params.put("sign", RequestUtils.getHttpSing(account, password, ValueUtils.getAppid(context)));
        String paramsData = JSONObject.toJSONString(params);
        // The encrypted JSON string is the whole request body, and the plain map itself is never
        // posted.
        String encrypt = RequestUtils.aesEcb(paramsData);
        Call<Code<AccountLogin>> request = ApiClient.getService().postAccount(ApiConstants.LOGIN, encrypt);
        request.enqueue(new PasswordLoginCallback(listener, context));
    }

    //验证码登录
    public static void loginByPhone(Activity activity, String phone, String yanzhengma, String sessionid) {
        // These three checks run before the loading dialog is shown, so an early return leaves no
        // dialog open.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showL(activity, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(yanzhengma)) {
            ToastUtils.showL(activity, "验证码不能为空");
            return;

        }
        // An empty sessionid is rejected with a toast asking the user to request a code first.
        if (TextUtils.isEmpty(sessionid)) {
            ToastUtils.showL(activity, "请获取验证码");
            return;

        }
        DialogUtils.loadingStart(activity, "正在登录,请稍候......");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", yanzhengma);
        params.put("sessionid", sessionid);
        params.put("member_id", SdkConfig.memberId);
        params.put("time", RequestUtils.getTime());
        params.put("appid", ValueUtils.getAppid(activity));
        // The sign takes phone, sessionid, code, appid and member id in that order, which is not
        // the order the map was filled in.
        params.put("sign", RequestUtils.getHttpSing(phone,sessionid, yanzhengma, ValueUtils.getAppid(activity),SdkConfig.memberId));
        String paramsData = JSONObject.toJSONString(params);
        String encrypt = RequestUtils.aesEcb(paramsData);
        Call<Code<AccountLogin>> request = ApiClient.getService().postAccount(ApiConstants.PHONE_LOGIN, encrypt);
        // PhoneLoginCallback takes no listener. It reports through KyzhLib.accountListener and
        // finishes the activity itself.
        request.enqueue(new PhoneLoginCallback(activity));
    }



    /*
     * 注册
     * */
    public static void register(Activity activity, String account, String password, String password1) {
        // isEmpty is called directly on the three strings, so each must be non-null. A null
        // argument throws a NullPointerException before any toast.
        if (account.isEmpty() || password.isEmpty() || password1.isEmpty()) {
            ToastUtils.showL(activity, "请检查是否有未填写的项");
            return;
        }

        // TextUtils.equals compares content, and a mismatch stops here before the dialog or any
        // request.
        if (!TextUtils.equals(password, password1)) {
            ToastUtils.showL(activity, "两次输入密码不一致");
            return;
        }

        DialogUtils.loadingStart(activity, "正在登录,请稍候......");
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", account);
        params.put("passwd", password);
        params.put("repasswd", password1);
        params.put("member_id", SdkConfig.memberId);
        params.put("time", RequestUtils.getTime());
        params.put("appid", ValueUtils.getAppid(activity));
        // The sign covers account, both passwords, appid and member id.
        params.put("sign", RequestUtils.getHttpSing(account,password,password1, ValueUtils.getAppid(activity),SdkConfig.memberId));
        String paramsData = JSONObject.toJSONString(params);
        String encrypt = RequestUtils.aesEcb(paramsData);
        Call<Code<AccountLogin>> request = ApiClient.getService().postAccount(ApiConstants.REGISTER, encrypt);
        // RegisterCallback treats a successful registration as a login and stores the returned
        // token.
        request.enqueue(new RegisterCallback(activity));
    }

    //用户ID登录
    public static void loginByUid(Activity activity, String uid, LoginListener listener) {
        // uid is sent as given, without an emptiness check. The sign covers only uid and appid,
        // although member_id is also sent.
        DialogUtils.loadingStart(activity, "正在登录,请稍候......");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("time", RequestUtils.getTime());
        params.put("appid", ValueUtils.getAppid(activity));
        params.put("member_id", SdkConfig.memberId);
        params.put("sign", RequestUtils.getHttpSing(uid, ValueUtils.getAppid(activity)));
        String paramsData = JSONObject.toJSONString(params);
        String encrypt = RequestUtils.aesEcb(paramsData);
        Call<Code<AccountLogin>> request = ApiClient.getService().postAccount(ApiConstants.UID_LOGIN, encrypt);
        // UidLoginCallback reports both success and failure through listener.login.
        request.enqueue(new UidLoginCallback(activity, listener));
    }

    /**
     * Guest login sends no user field: only member id, time, appid and a sign over member id and
     * appid.
     */
    public static void guestLogin(Activity activity, GuestLoginListener listener) {
        DialogUtils.loadingStart(activity, "正在登录,请稍候......");
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", SdkConfig.memberId);
        params.put("time", RequestUtils.getTime());
        params.put("appid", ValueUtils.getAppid(activity));
        params.put("sign", RequestUtils.getHttpSing(SdkConfig.memberId,ValueUtils.getAppid(activity)));
        String paramsData = JSONObject.toJSONString(params);
        String encrypt = RequestUtils.aesEcb(paramsData);
        Call<Code<AccountLogin>> request = ApiClient.getService().postAccount(ApiConstants.GUEST_LOGIN, encrypt);
        request.enqueue(new GuestLoginCallback(activity, listener));
    }

}
