/*
 * Handles the send-SMS reply. On code 1 it toasts success and passes the returned data string to
 * StringListener.token. Otherwise it toasts the server message or a send-failure text.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.listener.StringListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsCallback implements Callback<Code<String>>{
    private final Activity activity;
    private final StringListener listener;
    public SmsCallback(Activity activity, StringListener listener) {
        this.activity = activity;
        this.listener=listener;
    }


    @Override
    public void onFailure(Call<Code<String>> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        // A failed request shows an exception dialog and never calls the listener.
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
        DialogUtils.dismissLoadingDialog();
        if(null!=response.body()){
            if (response.body().code == 1) {
                ToastUtils.showL(activity, "发送成功");
                // The listener is called only on code 1, so a caller waiting for the string gets
                // nothing on any failure.
                listener.token(response.body().data);
            }else {
                ToastUtils.showL(activity, response.body().message);
            }
        }else {
            ToastUtils.showL(activity,"发送失败");
        }
    }

}
