/*
 * Reports ball info with no dialogs or toasts. It calls the two-argument listener.ball with the
 * parsed BallInfo and true on success. On network failure, a null body or a code other than 1, it
 * calls it with a new empty BallInfo and false.
 */
package app.network.init;

import com.alibaba.fastjson.JSONObject;
import com.kyzh.sdk2.beans.BallInfo;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.listener.BallListener;
import com.kyzh.sdk2.utils.RequestUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 悬浮球信息请求回调（静默，失败时回调空信息）
 */
public class BallInfoSilentCallback implements Callback<Code<String>> {

    private final BallListener listener;

    public BallInfoSilentCallback(BallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<String>> call, Throwable t) {
        listener.ball(new BallInfo(), false);
    }

    @Override
    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
        if (response.body() == null) {
            listener.ball(new BallInfo(), false);
            return;
        }
        if (response.body().code == 1) {
            String decode = RequestUtils.aesEcbDecode(response.body().data);
            // Only the parse is inside the try. A malformed decrypted string reports false instead
            // of throwing out of the callback.
            try {
                BallInfo ballInfo = JSONObject.parseObject(decode, BallInfo.class);
                listener.ball(ballInfo, true);
            } catch (Exception e) {
                listener.ball(new BallInfo(), false);
            }
        } else {
            listener.ball(new BallInfo(), false);
        }
    }
}
