/*
 * Completes AccountApi.verifyRealName by toasting the server message for any reply with a body. On
 * code 1 it sets the global SdkConfig.realNameVerified flag before calling listener.notice(), so
 * the listener already sees the flag as set.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.listener.EmptyListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import app.config.SdkConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实名认证请求回调
 */
public class RealNameCallback implements Callback<Code<String>> {

    private final Activity activity;
    private final EmptyListener listener;

    public RealNameCallback(Activity activity, EmptyListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<String>> call, Throwable t) {
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
        // A null body or a network failure leaves realNameVerified unchanged and does not call the
        // listener.
        if (response.body() == null) {
            ToastUtils.showL(activity, "实名认证失败,请稍后重试");
            return;
        }
        ToastUtils.showL(activity, response.body().message);
        if (response.body().code == 1) {
            SdkConfig.realNameVerified = true;
            listener.notice();
        }
    }
}
