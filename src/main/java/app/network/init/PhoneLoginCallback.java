/*
 * Finishes an SMS-code login from LoginApi.loginByPhone. On server code 1 it copies token, uid and
 * the real-name flag into SdkConfig, saves preToken and uid through SPUtils and shows a success
 * toast, then chooses the outcome. An unverified account with a non-empty token gets the verify
 * dialog, and the activity stays open. Otherwise KyzhLib.accountListener gets success with token
 * and uid when the token is non-empty, or error when it is empty, and the activity is finished.
 * Other replies only show a toast or an exception dialog.
 */
package app.network.init;

import android.app.Activity;
import android.text.TextUtils;

import com.kyzh.sdk2.beans.AccountLogin;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.SPUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.config.SdkConfig;

public class PhoneLoginCallback implements Callback<Code<AccountLogin>> {
    private final Activity activity;

    public PhoneLoginCallback(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        // A network failure shows the throwable text, leaves the activity open and does not call
        // accountListener.
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
        DialogUtils.dismissLoadingDialog();
        if (null != response.body()) {
            Code<AccountLogin> body = response.body();
            if (response.body().code == 1) {
                SdkConfig.token = response.body().data.token;
                SdkConfig.preToken = response.body().data.token;
                // This flag must be set before the branch below, which reads it to choose between
                // the verify dialog and accountListener.
                SdkConfig.realNameVerified = response.body().data.idcard_verify == 1;
                SdkConfig.uid = response.body().data.login_uid;
                SPUtils sp = new SPUtils(activity);
                ToastUtils.showL(activity, "登录成功");
                sp.putString(SPUtils.KYZH_PRE_TOKEN, SdkConfig.preToken);
                sp.putString(SPUtils.KYZH_UID, SdkConfig.uid);
                if (!TextUtils.isEmpty(SdkConfig.token)) {
                    if (!SdkConfig.realNameVerified) {
                        // The return skips activity.finish(), so the current screen stays while
                        // the verify dialog is shown.
                        DialogUtils.showVerify(activity);
                        return;
                    } else {
                        if (!TextUtils.isEmpty(SdkConfig.token)) {
                            KyzhLib.accountListener.success(SdkConfig.token, SdkConfig.uid);
                        } else {
                            KyzhLib.accountListener.error("登录失败");
                        }
                    }
                } else {
                    // This branch is reached only with an empty token, so it always ends in
                    // accountListener.error.
                    if (!TextUtils.isEmpty(SdkConfig.token)) {
                        KyzhLib.accountListener.success(SdkConfig.token, SdkConfig.uid);
                    } else {
                        KyzhLib.accountListener.error("登录失败");
                    }
                }
                // This runs after either accountListener call. A non-1 code or a null body never
                // finishes the activity.
                activity.finish();
            } else {
                ToastUtils.showL(activity, body.message);
            }
        } else {
            ToastUtils.showL(activity, "登录失败");
        }
    }
}
