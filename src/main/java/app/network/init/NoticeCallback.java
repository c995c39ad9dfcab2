/*
 * Turns the notice request from AccountApi.loadNotice into a success or error call on the
 * listener, with no UI of its own.
 */
package app.network.init;

import com.kyzh.sdk2.beans.Code1;
import com.kyzh.sdk2.listener.NoticeListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 公告请求回调
 */
public class NoticeCallback implements Callback<Code1> {

    private final NoticeListener listener;

    public NoticeCallback(NoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code1> call, Throwable t) {
        listener.error("失败");
    }

    @Override
    public void onResponse(Call<Code1> call, Response<Code1> response) {
        if (response.body() == null) {
            listener.error("失败");
            return;
        }
        // Code1 marks success with state rather than code. Failures pass the server message, while
        // network errors and null bodies pass a fixed text.
        if (response.body().state == 1) {
            listener.success();
        } else {
            listener.error(response.body().message);
        }
    }
}
