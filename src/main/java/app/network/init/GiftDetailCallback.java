/*
 * Shows a gift's details for AccountApi.loadGiftDetail. After closing the loading dialog it passes
 * the reply's data string straight to DialogUtils.showGiftDialog on code 1, or toasts the server
 * message otherwise. No listener is involved, so the caller is not told the outcome.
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
 * 礼包详情请求回调
 */
public class GiftDetailCallback implements Callback<Code<String>> {

    private final Activity activity;

    public GiftDetailCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Code<String>> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
        DialogUtils.dismissLoadingDialog();
        // A network failure gets an error dialog, while a null body gets only a short toast.
        if (response.body() == null) {
            ToastUtils.showL(activity, "获取数据失败");
            return;
        }
        if (response.body().code == 1) {
            DialogUtils.showGiftDialog(activity, response.body().data);
        } else {
            ToastUtils.showL(activity, response.body().message);
        }
    }
}
