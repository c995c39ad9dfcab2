/*
 * Passes the gift list fetched by AccountApi.loadGiftList to the adapter after closing that
 * method's loading dialog.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Codes;
import com.kyzh.sdk2.beans.Gift;
import com.kyzh.sdk2.listener.GiftListAdapter;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 礼包列表请求回调
 */
public class GiftListCallback implements Callback<Codes<Gift>> {

    private final Activity activity;
    private final GiftListAdapter adapter;

    public GiftListCallback(Activity activity, GiftListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onFailure(Call<Codes<Gift>> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Codes<Gift>> call, Response<Codes<Gift>> response) {
        DialogUtils.dismissLoadingDialog();
        if (response.body() == null) {
            ToastUtils.showL(activity, "获取数据失败");
            return;
        }
        if (response.body().code == 1) {
            adapter.getListGift(response.body().data);
        } else {
            // On a failure code the adapter is still called, with null, so getListGift must accept
            // a null list. A null body or a network failure does not call the adapter at all.
            adapter.getListGift(null);
            ToastUtils.showL(activity, response.body().message);
        }
    }
}
