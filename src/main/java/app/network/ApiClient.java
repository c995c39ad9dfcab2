/*
 * Keeps one Retrofit ApiService for the current SdkConfig.baseUrl and rebuilds it whenever that
 * URL differs from the one it was built for. An interceptor adds the SdkConfig token as a header
 * to each request, and a callback executor posts every answer to the main looper, so callers can
 * touch views in their callbacks.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import app.config.SdkConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The platform's API on the base URL that the remote config set; built again when that changes.
 * Each request carries the session token, and each answer comes on the main thread.
 */
public class ApiClient {
    /**
     * The cached service and the base URL it was built on; both are written together only inside
     * the synchronized getService.
     */
    private static ApiService service;
    private static String serviceBaseUrl;

    public static synchronized ApiService getService() {
        // A rebuild happens on the first use and after loadConfig changes baseUrl; for example, a
        // new URL gives a new client, and the old service is dropped.
        if (service == null || !SdkConfig.baseUrl.equals(serviceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // The token is read when each request is sent, not when the client is
                        // built, so a token set after login applies without a rebuild.
                        Request request = chain.request().newBuilder().header("token", SdkConfig.token).build();
                        return chain.proceed(request);
                    })
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(SdkConfig.baseUrl)
                    .client(client)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceBaseUrl = SdkConfig.baseUrl;
        }
        return service;
    }

    /**
     * Same service as getService, under a shorter name.
     */
    public static ApiService api() {
        return getService();
    }
}
