/*
 * Starts SDK setup through two independent asynchronous steps, each ending in a listener callback.
 * initSdk reads the installed version code and the version saved through SPUtils. It sends a
 * version check with SdkConfig.appId, SdkConfig.channel and the saved version, and passes both
 * version values to VersionCheckCallback. loadConfig either fills SdkConfig with fixed values when
 * localMode is true, or builds its own Retrofit client and fetches the values through
 * AuthorCallback. h5Url and localMode are static mutable fields shared with those callbacks.
 */
package app.network.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.kyzh.sdk2.listener.BooleanListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.network.ApiConstants;
import app.network.ApiService;
import app.network.ApiClient;

import app.config.SdkConfig;

/**
 * SDK的初始化类，负责网络请求的配置和客户端的初始化
 */
public class SdkInit {
    // 版本检查返回的H5页面地址
    public static String h5Url = "";
    // 是否启用本地模式的标志，用于控制SDK的运行模式
    public static boolean localMode = false;  // <--------改本地模式这改

    /**
     * 获取应用的版本号
     */
    public static String getVersionCode(Context context) {
        // Stays empty when the package lookup throws, so callers can receive an empty version
        // code.
        String versionCode = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28, getLongVersionCode also carries versionCodeMajor in its upper 32 bits;
            // older releases only expose the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode() + "";
            } else {
                versionCode = packageInfo.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 初始化检查
     * 调用SDK的初始化方法，传入上下文和初始化监听器
     *
     * @param context  应用的上下文
     * @param listener 初始化结果的监听器
     */
    public static void initSdk(Context context, InitListener listener) {
        // 获取当前版本号
        String vc = getVersionCode(context);
        // 获取本地存储工具实例
        SPUtils spUtils = new SPUtils(context);
        // 获取已保存的版本号
        String versionCode = spUtils.getString(SPUtils.KYZH_VERSION, "");
        // 使用本地定义的appid，channel和已保存的版本号发起版本检查，回调中比较当前版本号和已保存的版本号
        ApiClient.getService().checkVersion(ApiConstants.VERSION_CHECK, SdkConfig.appId, SdkConfig.channel,
                        versionCode)
                .enqueue(new VersionCheckCallback(listener, versionCode, spUtils, vc));
    }
    /**
     * 通过远程服务加载应用配置
     * 如果启用了本地模式，则直接使用本地配置
     *
     * @param booleanListener 用于返回配置加载结果的回调
     */
    public static void loadConfig(BooleanListener booleanListener) {
        // 本地模式下直接使用预定义的配置，跳过网络请求
        if (SdkInit.localMode) {
            //==================================本地测试配置==================================//
            SdkConfig.baseUrl = "http://api.gamehub.example/";
            // Local mode sets only baseUrl and appAndroid, so androidLog keeps its previous value,
            // whereas the remote path also sets it.
            SdkConfig.appAndroid = "example.gamehub.client";
            // The dialog is closed here just as AuthorCallback closes it, so both branches dismiss
            // it before the listener runs.
            DialogUtils.dismissLoadingDialog();
            booleanListener.result(true);
            //==================================本地测试配置==================================//
        } else {
            // 创建使用默认证书和主机名校验的客户端
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS) // 连接超时时间
                    .readTimeout(60, TimeUnit.SECONDS) // 读取超时时间
                    .writeTimeout(60, TimeUnit.SECONDS) // 写入超时时间
                    .build();

            // 构建Retrofit实例，用于执行远程配置请求
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://db.gamehub.example/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // 根据应用密钥获取远程配置
            ApiService apiService = retrofit.create(ApiService.class);
            // 调用getAuthor方法，传入应用的appKey，使用异步回调的方式处理网络请求
            apiService.getAuthor(SdkConfig.appKey).enqueue(new AuthorCallback(booleanListener));
        }
    }
}
