/*
 * Handles the remote configuration response requested by SdkInit.loadConfig and closes the loading
 * dialog on every path. When the body has code 1, it copies url, app_android and android_log into
 * SdkConfig and reports true. A null body, any other code or a network failure reports false.
 */
package app.network.init;

import com.kyzh.sdk2.beans.Author;
import com.kyzh.sdk2.listener.BooleanListener;
import com.kyzh.sdk2.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.config.SdkConfig;

public class AuthorCallback implements Callback<Author> {
    public final BooleanListener listener;

    public AuthorCallback(BooleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Author> call, Response<Author> response) {
        DialogUtils.dismissLoadingDialog();
        if (null == response.body()) {
            listener.result(false);
            return;
        }

        Author author = response.body();
        if (author.code == 1) {
            // The SdkConfig fields are written before listener.result(true), so the listener
            // already sees the new values.
            SdkConfig.baseUrl = author.url;
            SdkConfig.appAndroid = author.app_android;
            SdkConfig.androidLog = author.android_log;
            listener.result(true);
        } else {
            listener.result(false);
        }
    }

    @Override
    public void onFailure(Call<Author> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        listener.result(false);
    }
}
