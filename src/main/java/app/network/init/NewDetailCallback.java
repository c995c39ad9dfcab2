/*
 * Hands one news item from AccountApi.loadNewDetail to listener.getNew when code is 1, and toasts
 * the server message otherwise. It shows and dismisses no loading dialog, since loadNewDetail
 * opens none.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.NewsListItem;
import com.kyzh.sdk2.listener.NewListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻详情请求回调
 */
public class NewDetailCallback implements Callback<Code<NewsListItem.News>> {

    private final Activity activity;
    private final NewListener listener;

    public NewDetailCallback(Activity activity, NewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<NewsListItem.News>> call, Throwable t) {
        // A network failure shows an error dialog and never calls the listener, so a caller
        // waiting on getNew gets no signal.
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<NewsListItem.News>> call, Response<Code<NewsListItem.News>> response) {
        if (response.body() == null) {
            ToastUtils.showL(activity, "获取数据失败");
            return;
        }
        if (response.body().code == 1) {
            listener.getNew(response.body().data);
        } else {
            ToastUtils.showL(activity, response.body().message);
        }
    }
}
