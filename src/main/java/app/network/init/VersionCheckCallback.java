/*
 * Processes the version-check response from SdkInit.initSdk and decides between
 * InitListener.success and error. It first brings the stored version code in line with the
 * installed one, and clears the stored app name when the two differ. It then compares the stored
 * app name with the response's app_name. Success is reported only when a non-empty stored name
 * differs from app_name, in which case aurl_h5 is copied into SdkInit.h5Url. Every other path
 * reports error, including a null body and a failed call.
 */
package app.network.init;

import android.text.TextUtils;

import com.kyzh.sdk2.beans.UpDataBean;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.utils.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor takes the stored version code before the installed one.
 */
public class VersionCheckCallback implements Callback<UpDataBean> {
    public final InitListener listener;
    public final String installedVersionCode;
    public final String storedVersionCode;
    public final SPUtils spUtils;

    public VersionCheckCallback(InitListener listener, String storedVersionCode, SPUtils spUtils, String installedVersionCode) {
        this.listener = listener;
        this.storedVersionCode = storedVersionCode;
        this.spUtils = spUtils;
        this.installedVersionCode = installedVersionCode;
    }

    @Override
    public void onResponse(Call<UpDataBean> call, Response<UpDataBean> response) {
        if (null == response.body()) {
            listener.error();
            return;
        }

        // 本地也没存储，直接保存新版本号
        if (TextUtils.isEmpty(storedVersionCode)) {
            // 保存新版本号
            spUtils.putString(SPUtils.KYZH_VERSION, installedVersionCode);
        } else {
            // 版本号不一致了，清除缓存的应用名
            if (!TextUtils.equals(installedVersionCode, storedVersionCode)) {
                // The new version is kept, and clearing the name makes the next step store the new
                // name and report an error instead of switching.
                spUtils.putString(SPUtils.KYZH_VERSION, installedVersionCode);
                spUtils.putString(SPUtils.KYZH_APPNAME, "");
            }
        }
        // 当前应用名
        String appName = spUtils.getString(SPUtils.KYZH_APPNAME, "");

        // 当前也没存储
        if (TextUtils.isEmpty(appName)) {
            // On a first run, or after the name was just cleared, the server's name is stored and
            // control falls through to the error call at the end.
            spUtils.putString(SPUtils.KYZH_APPNAME, response.body().app_name);
        } else {
            // 当前存储不同，切换访问面板地址
            if (TextUtils.equals(appName, response.body().app_name)) {
                listener.error();
                return;
            } else {
                // Example: stored name A with response name B sets h5Url to aurl_h5 and reports
                // success, while stored A with response A reports error.
                SdkInit.h5Url = response.body().aurl_h5;
                listener.success();
                return;
            }
        }
        listener.error();
    }

    @Override
    public void onFailure(Call<UpDataBean> call, Throwable t) {
        listener.error();
    }
}
