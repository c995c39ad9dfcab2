/*
 * Delivers one page of payment history from AccountApi.loadPayHistory. On code 1 it forwards the
 * num, money, p, max_p and list fields of the reply's data to listener.payHistory in that order.
 * Otherwise it toasts the server message.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.PayHistory;
import com.kyzh.sdk2.listener.PayHistoryListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 充值历史请求回调
 */
public class PayHistoryCallback implements Callback<Code<PayHistory>> {

    private final Activity activity;
    private final PayHistoryListener listener;

    public PayHistoryCallback(Activity activity, PayHistoryListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<PayHistory>> call, Throwable t) {
        // loadPayHistory opens no loading dialog, so failure handling only shows the error dialog.
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<PayHistory>> call, Response<Code<PayHistory>> response) {
        if (response.body() == null) {
            ToastUtils.showL(activity, "获取数据失败");
            return;
        }
        if (response.body().code == 1) {
            // As with the news list, data must be non-null on success or these field reads throw.
            listener.payHistory(response.body().data.num, response.body().data.money, response.body().data.p, response.body().data.max_p, response.body().data.list);
        } else {
            ToastUtils.showL(activity, response.body().message);
        }
    }
}
