/*
 * Passes the service details fetched by AccountApi.loadService to listener.getService on code 1.
 * Any other outcome is shown to the user instead: an error dialog on network failure, or a toast
 * on a null body or failure code.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.Service;
import com.kyzh.sdk2.listener.ServiceListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 客服信息请求回调
 */
public class ServiceCallback implements Callback<Code<Service>> {

    private final Activity activity;
    private final ServiceListener listener;

    public ServiceCallback(Activity activity, ServiceListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<Service>> call, Throwable t) {
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<Service>> call, Response<Code<Service>> response) {
        if (response.body() == null) {
            ToastUtils.showL(activity, "获取数据失败");
            return;
        }
        // The data object arrives already typed as Service, with no decryption, because this reply
        // is declared as Code<Service>.
        if (response.body().code == 1) {
            listener.getService(response.body().data);
        } else {
            ToastUtils.showL(activity, response.body().message);
        }
    }
}
