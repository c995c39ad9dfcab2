/*
 * Completes the user-id login from LoginApi.loginByUid. Code 1 stores token, uid and the real-name
 * flag in SdkConfig, saves preToken and uid through SPUtils and reports listener.login(true). Each
 * failure path shows a message and reports listener.login(false), so the listener is called once
 * per reply.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.AccountLogin;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.listener.LoginListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.SPUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.config.SdkConfig;

public class UidLoginCallback implements Callback<Code<AccountLogin>>{
    private final Activity activity;
    private final LoginListener listener;

    public UidLoginCallback(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        // The exception dialog is requested before the listener hears false.
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
        listener.login(false);
    }

    @Override
    public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
        DialogUtils.dismissLoadingDialog();
        if (null != response.body()) {
            if (response.body().code == 1) {
                SdkConfig.token = response.body().data.token;
                SdkConfig.preToken = response.body().data.token;
                // Only idcard_verify == 1 counts as verified. No verify dialog is shown here,
                // unlike the phone and register callbacks.
                SdkConfig.realNameVerified=response.body().data.idcard_verify==1;
                SdkConfig.uid = response.body().data.login_uid;
                SPUtils sp = new SPUtils(activity);
                sp.putString(SPUtils.KYZH_PRE_TOKEN,SdkConfig.preToken);
                sp.putString(SPUtils.KYZH_UID,SdkConfig.uid);
                // This is called after the SdkConfig fields are set, so the listener sees the new
                // token and uid there.
                listener.login(true);
            } else {
                ToastUtils.showL(activity, response.body().message);
                listener.login(false);
            }
        } else {
            // A null body, for example from a non-2xx HTTP status, reports failure;
            // CountryNumCallback passes null in that case instead.
            ToastUtils.showL(activity, "登录失败");
            listener.login(false);
        }
    }

}
