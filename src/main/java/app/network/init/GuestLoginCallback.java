/*
 * Handles the guest-login reply to LoginApi.guestLogin. It closes the loading dialog first in
 * every case. On server code 1 it opens the guest login view with the returned account and the
 * GuestLoginListener; otherwise it only shows a toast.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.AccountLogin;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestLoginCallback implements Callback<Code<AccountLogin>>{
    private final Activity activity;
    private final GuestLoginListener listener;

    public GuestLoginCallback(Activity activity, GuestLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        // Failures only show the localized message, and the listener is not notified here.
        ToastUtils.showL(activity, t.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
        DialogUtils.dismissLoadingDialog();
        if (null != response.body()) {
            Code<AccountLogin> body = response.body();
            if (response.body().code == 1) {
                // The listener is passed on to the dialog rather than called, so whatever
                // completes the guest flow happens inside that view.
                DialogUtils.showGuestLoginView(activity, response.body().data, listener);
            } else {
                ToastUtils.showL(activity, body.message);
            }
        } else {
            ToastUtils.showL(activity, "登录失败");
        }
    }
}
