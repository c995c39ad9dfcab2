/*
 * Handles the change-password reply. It has no listener and no loading dialog to close, and on
 * code 1 it finishes the activity it was given.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码请求回调
 */
public class ChangePasswordCallback implements Callback<Code<String>> {

    private final Activity activity;

    public ChangePasswordCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Code<String>> call, Throwable t) {
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
        if (response.body() == null) {
            ToastUtils.showL(activity, "修改密码失败,请稍后重试");
            return;
        }
        ToastUtils.showL(activity, response.body().message);
        // Success closes the screen after the toast. Other codes leave the activity open with the
        // server message shown.
        if (response.body().code == 1) {
            activity.finish();
        }
    }
}
