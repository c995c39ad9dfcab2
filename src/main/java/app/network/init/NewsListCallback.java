/*
 * Unpacks a news page for AccountApi.loadNewsList. On code 1 it passes the p, max_p and list
 * fields of the reply's data to listener.listener in that order. Otherwise it toasts the server
 * message.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.NewsListItem;
import com.kyzh.sdk2.listener.NewsListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻列表请求回调
 */
public class NewsListCallback implements Callback<Code<NewsListItem>> {

    private final Activity activity;
    private final NewsListener listener;

    public NewsListCallback(Activity activity, NewsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<NewsListItem>> call, Throwable t) {
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Code<NewsListItem>> call, Response<Code<NewsListItem>> response) {
        if (response.body() == null) {
            ToastUtils.showL(activity, "获取数据失败");
            return;
        }
        if (response.body().code == 1) {
            // data is read without a null check, so a success reply must carry a data object or
            // these field reads throw NullPointerException.
            listener.listener(response.body().data.p, response.body().data.max_p, response.body().data.list);
        } else {
            ToastUtils.showL(activity, response.body().message);
        }
    }
}
