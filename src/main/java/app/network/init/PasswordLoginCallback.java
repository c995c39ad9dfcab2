/*
 * Completes the password login started by LoginApi.loginByPassword. On server code 1 it stores the
 * token, user id and real-name flag in SdkConfig, saves preToken and uid through SPUtils, then
 * calls listener.login(true). A transport failure, a null body or a code other than 1 all end in
 * listener.login(false).
 */
package app.network.init;

import android.content.Context;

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

public class PasswordLoginCallback implements Callback<Code<AccountLogin>> {
    private final LoginListener listener;
    private final Context context;

    public PasswordLoginCallback(LoginListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
        // A failure shows no dialog here, so the listener alone decides what the user sees.
        DialogUtils.dismissLoadingDialog();
        listener.login(false);
    }

    @Override
    public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
        DialogUtils.dismissLoadingDialog();
        if (null != response.body()) {
            Code<AccountLogin> body = response.body();
            boolean status = false;
            if (body.code == 1) {
                // token and preToken get the same value. preToken and uid are also written through
                // SPUtils, while token and realNameVerified are only set on SdkConfig.
                SdkConfig.token = body.data.token;
                SdkConfig.preToken = body.data.token;
                SPUtils sp = new SPUtils(context);
                SdkConfig.uid = body.data.login_uid;
                // Only idcard_verify equal to 1 counts as verified; 0 or any other value gives
                // false.
                SdkConfig.realNameVerified=body.data.idcard_verify==1;
                sp.putString(SPUtils.KYZH_PRE_TOKEN,SdkConfig.preToken);
                sp.putString(SPUtils.KYZH_UID,SdkConfig.uid);
                status = true;
            } else {
                ToastUtils.showL(context, body.message);
            }
            // status stays false when the code is not 1, so the listener hears false after the
            // server message is toasted.
            listener.login(status);
        } else {
            listener.login(false);
        }
    }
}
