/*
 * Delivers the coupon list fetched by AccountApi.loadCouponList to the adapter on code 1, and
 * toasts the server message otherwise. It dismisses the loading dialog in both outcomes, even when
 * loadCouponList was called with loading false and opened none.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Codes;
import com.kyzh.sdk2.beans.Coupon;
import com.kyzh.sdk2.listener.ListCouponAdapter;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 优惠券列表请求回调
 */
public class CouponListCallback implements Callback<Codes<Coupon>> {

    private final Activity activity;
    private final ListCouponAdapter adapter;

    public CouponListCallback(Activity activity, ListCouponAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onFailure(Call<Codes<Coupon>> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Codes<Coupon>> call, Response<Codes<Coupon>> response) {
        DialogUtils.dismissLoadingDialog();
        if (response.body() == null) {
            ToastUtils.showL(activity, "获取数据失败");
            return;
        }
        // On a failure code the adapter is not called at all, unlike GiftListCallback, which
        // passes it null.
        if (response.body().code == 1) {
            adapter.getCouponList(response.body().data);
        } else {
            ToastUtils.showL(activity, response.body().message);
        }
    }
}
