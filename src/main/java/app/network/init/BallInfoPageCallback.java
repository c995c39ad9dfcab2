/*
 * Handles the reply that AccountApi.loadBallInfoPage gets from the BALL_INFO_SILENT endpoint. On
 * code 1 it decrypts the data with RequestUtils.aesEcbDecode, parses a BallInfo and gives it to
 * the one-argument listener.ball. A network failure shows an error dialog whose notice() finishes
 * the activity.
 */
package app.network.init;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kyzh.sdk2.beans.BallInfo;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.listener.BallListener;
import com.kyzh.sdk2.listener.EmptyListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.RequestUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 悬浮球信息请求回调
 */
public class BallInfoPageCallback implements Callback<Code<String>> {

    private final Activity activity;
    private final BallListener listener;

    public BallInfoPageCallback(Activity activity, BallListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<String>> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), new EmptyListener() {
            @Override
            public void notice() {
                activity.finish();
            }
        });
    }

    @Override
    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
        DialogUtils.dismissLoadingDialog();
        // A null body, as Retrofit returns for an unsuccessful HTTP status, toasts and finishes
        // the activity at once.
        if (response.body() == null) {
            ToastUtils.showL(activity, "加载失败,请重新进入");
            activity.finish();
            return;
        }
        // A failure code only toasts the server message; the activity stays open and the listener
        // is not called.
        if (response.body().code == 1) {
            String decode = RequestUtils.aesEcbDecode(response.body().data);
            BallInfo ballInfo = JSONObject.parseObject(decode, BallInfo.class);
            listener.ball(ballInfo);
        } else {
            ToastUtils.showL(activity, response.body().message);
        }
    }
}
