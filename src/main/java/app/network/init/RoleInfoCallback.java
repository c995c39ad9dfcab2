/*
 * Reports the outcome of AccountApi.submitRoleInfo to its GuestLoginListener with no UI: success()
 * on code 1, or error() with a message otherwise.
 */
package app.network.init;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.listener.GuestLoginListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 角色信息提交请求回调
 */
public class RoleInfoCallback implements Callback<Code<String>> {

    private final GuestLoginListener listener;

    public RoleInfoCallback(GuestLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<String>> call, Throwable t) {
        // The throwable's localized message is passed on as it is and may be null for some
        // exceptions.
        listener.error(t.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
        if (response.body() == null) {
            listener.error("网络原因,上传失败");
            return;
        }
        if (response.body().code == 1) {
            listener.success();
        } else {
            listener.error(response.body().message);
        }
    }
}
