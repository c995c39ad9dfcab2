/*
 * Gets the current user's uid from the user-info reply. On code 1 it decrypts the data with
 * RequestUtils.aesEcbDecode, parses a UserInfo, stores its uid in SdkConfig.uid and then passes
 * the uid to listener.success. Network failures, null bodies and other codes go to listener.error.
 */
package app.network.init;

import com.alibaba.fastjson.JSONObject;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.UserInfo;
import com.kyzh.sdk2.listener.UserInfoListener;
import com.kyzh.sdk2.utils.RequestUtils;

import app.config.SdkConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户信息请求回调
 */
public class UserInfoCallback implements Callback<Code<String>> {

    private final UserInfoListener listener;

    public UserInfoCallback(UserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<Code<String>> call, Throwable t) {
        listener.error(t.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
        if (response.body() == null) {
            listener.error("获取失败");
            return;
        }
        if (response.body().code == 1) {
            String decode = RequestUtils.aesEcbDecode(response.body().data);
            UserInfo userInfo = JSONObject.parseObject(decode, UserInfo.class);
            // SdkConfig.uid is written before success() runs, so the listener and later requests
            // such as AccountApi.loadNotice read the new value.
            String uid = userInfo.uid;
            // 更新全局用户ID
            SdkConfig.uid = uid;
            listener.success(uid);
        } else {
            listener.error(response.body().message);
        }
    }
}
