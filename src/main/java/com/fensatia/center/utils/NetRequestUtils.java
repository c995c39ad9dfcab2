/*
 * Sends HTTP requests for the SDK and delivers parsed responses to an IConnectionListenerCenter.
 * GET calls pass the caller's parameters as they are; POST calls first add device and config
 * fields through addCommonParams, serialize them to JSON and turn the JSON into the sent form map
 * with CipherUtils.buildRequestMap. executeRequest runs the HttpURLConnection exchange and returns
 * the body, or null on any failure; parseResponse replaces POST bodies with their decrypted data
 * field. The plain variants run on the calling thread, while the Async variants do the network
 * work through ThreadManager's background runner and call the listener back on the UI thread.
 */
package com.fensatia.center.utils;

import android.content.Context;

import com.fensatia.center.beans.RequestBeanCenter;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.proxy.utils.AppVersionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * 网络请求工具类
 *
 */
public class NetRequestUtils {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static final int DEFAULT_CODE = 0;

    /**
     * 添加公共请求参数
     *
     * @param ctx
     *         Context
     * @param param
     *         参数列表
     */
    public static Map<String, String> addCommonParams(Context ctx, Map<String, String> param) {
        // Mutates and returns the caller's map. game_id, imei and game_id_proxy keep any value the
        // caller already set, while every other common field is overwritten. A null map, or a
        // failure in getScreenSize (which has no catch), throws to the caller.
        param.put("from_id", ConfigReader.getConfig("Gamble_PackageID"));
        if (!param.containsKey("game_id"))
            param.put("game_id", ConfigReader.getConfig("Gamble_AppID"));
        if (!param.containsKey("imei"))
            param.put("imei", DeviceInfoUtils.getDeviceId(ctx));
        if (!param.containsKey("game_id_proxy"))
            param.put("game_id_proxy", ConfigReader.getConfig("Gamble_GameID"));
        param.put("game_name", ConfigReader.getConfig("Gamble_GameName"));
        param.put("mac", DeviceInfoUtils.getMacAddress(ctx));
        param.put("device", DeviceInfoUtils.getDeviceHash(ctx));
        param.put("screen", DeviceInfoUtils.getScreenSize(ctx));
        param.put("model", DeviceInfoUtils.getModel());
        param.put("platform", "2");
        param.put("system", DeviceInfoUtils.getSystemVersion());
        param.put("system_language", Locale.getDefault().getLanguage());
        param.put("net", DeviceInfoUtils.getNetworkType(ctx));
        param.put("operator", DeviceInfoUtils.getSimOperatorCode(ctx));
        param.put("location", DeviceInfoUtils.getLocation(ctx));
        param.put("game_version", AppVersionUtil.getGameVersion(ctx));
        param.put("version", ConfigReader.sdkVersion);
        // Milliseconds since the epoch, taken when the parameters are built, not when the request
        // is sent.
        param.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return param;
    }

    /**
     * 以 Get 传输数据
     *
     * @param ctx
     *         Context
     * @param url
     *         请求地址
     * @param param
     *         参数
     * @param clz
     *         返回数据包装类
     * @param listener
     *         监听器
     * @param <T>
     *         返回数据包装类的类型
     */
    public static <T extends ResponseBeanCenter> void fetchData(Context ctx, final String url, final Map<String, String> param,
                                                                final Class<T> clz, final IConnectionListenerCenter listener) {

        // 发出连接
        final String result = executeRequest(new RequestBeanCenter(METHOD_GET, url, param));

        // The whole request runs on the calling thread, and on Android a network call on the main
        // thread throws. executeRequest catches that, returns null and the listener gets onFail. A
        // null result always maps to the same "Connection exception!" message, whatever the cause.
        if (result != null) listener.onSuccess(GSONUtil.convertToModel(result, clz));
        else listener.onFail("Connection exception!");
    }

    /**
     * 以 Post 传输加密数据
     *
     * @param ctx
     *         Context
     * @param url
     *         请求地址
     * @param param
     *         参数
     * @param clz
     *         返回数据包装类
     * @param listener
     *         监听器
     * @param <T>
     *         返回数据包装类的类型
     */
    public static <T extends ResponseBeanCenter> void postData(Context ctx, final String url, final Map<String, String> param,
                                                               final Class<T> clz, final IConnectionListenerCenter listener) {

        // 添加公共请求参数
        Map<String, String> reqParam = addCommonParams(ctx, param);

        // 传入的 POST 参数
        String post_json = GSONUtil.convertToString(reqParam);
        // Logs the full parameter set, including IMEI, MAC and device hash, at info level before
        // it is transformed.
        LogUtils.info(LogUtils.NET_TAG, "连接 " + url + " 的未加密参数: " + post_json);
        // The map returned here replaces the JSON parameters as the form fields of the POST body.
        Map<String, String> secret_param = CipherUtils.buildRequestMap(post_json);

        // 发出连接
        final String result = executeRequest(new RequestBeanCenter(METHOD_POST, url, secret_param));

        if (result != null) listener.onSuccess(GSONUtil.convertToModel(result, clz));
        else listener.onFail("Connection exception!");
    }

    /**
     * 以 Get 传输数据 (异步)
     *
     * @param ctx
     *         Context
     * @param url
     *         请求地址
     * @param param
     *         参数
     * @param clz
     *         返回数据包装类
     * @param listener
     *         监听器
     * @param <T>
     *         返回数据包装类的类型
     */
    public static <T extends ResponseBeanCenter> void fetchDataAsync(Context ctx, final String url, final Map<String, String> param,
                                                                     final Class<T> clz, final IConnectionListenerCenter listener) {
        // The request runs on the background runner; only the listener callback and the model
        // conversion hop back to the UI thread, so the listener is never invoked on the worker
        // thread.
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {

                // 发出连接
                final String result = executeRequest(new RequestBeanCenter(METHOD_GET, url, param));

                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) listener.onSuccess(GSONUtil.convertToModel(result, clz));
                        else listener.onFail("Connection exception!");
                    }
                });
            }
        });
    }

    /**
     * 以 Post 传输加密数据 (异步)
     *
     * @param ctx
     *         Context
     * @param url
     *         请求地址
     * @param param
     *         参数
     * @param clz
     *         返回数据包装类
     * @param listener
     *         监听器
     * @param <T>
     *         返回数据包装类的类型
     */
    public static <T extends ResponseBeanCenter> void postDataAsync(Context ctx, final String url, final Map<String, String> param,
                                                                    final Class<T> clz, final IConnectionListenerCenter listener) {

        // 添加公共请求参数
        Map<String, String> reqParam = addCommonParams(ctx, param);

        // 传入的 POST 参数
        final String post_json = GSONUtil.convertToString(reqParam);
        LogUtils.info(LogUtils.NET_TAG, "连接 " + url + " 的未加密参数: " + post_json);

        // addCommonParams and JSON conversion run on the calling thread before the hand-off; only
        // buildRequestMap and the request run in the background.
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {

                // 加密 POST 参数
                final Map<String, String> secret_param = CipherUtils.buildRequestMap(post_json);

                // 发出连接
                final String result = executeRequest(new RequestBeanCenter(METHOD_POST, url, secret_param));

                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) listener.onSuccess(GSONUtil.convertToModel(result, clz));
                        else listener.onFail("Connection exception!");
                    }
                });
            }
        });
    }

    /**
     * 执行网络请求
     */
    private static String executeRequest(RequestBeanCenter rbc) {

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String connectException;

        try {
            StringBuilder urlSB = new StringBuilder(rbc.getUrl());

            // 如果是 GET 请求，拼接其参数在 Url 上
            if (rbc.getRequestMethod().equals(METHOD_GET) && rbc.getParams() != null) {

                // Adds "?" only when the URL has none. After that, "&" separates pairs unless "?"
                // is the last character: "/api" with a=1, b=2 becomes "/api?a=1&b=2", and
                // "/api?x=1" becomes "/api?x=1&a=1&b=2".
                if (urlSB.indexOf("?") == -1)
                    urlSB.append("?");
                for (String key : rbc.getParams().keySet()) {
                    if (urlSB.indexOf("?") != urlSB.length() - 1)
                        urlSB.append("&");
                    // Only values are URL-encoded as UTF-8; keys go in as they are. A null value
                    // makes URLEncoder throw, which ends in the null result.
                    urlSB.append(key + "=" + URLEncoder.encode(rbc.getParams().get(key), "UTF-8"));
                }
            }

            URL url = new URL(urlSB.toString());
            connection = (HttpURLConnection) url.openConnection();

            // 设置输入为可读
            connection.setDoInput(true);

            // 设置请求头及读取、连接超时
            connection.setRequestProperty("Accept-Charset", rbc.getAcceptCharset());
            connection.setRequestProperty("contentType", rbc.getContentType());
            connection.setConnectTimeout(rbc.getConnectTimeout());
            connection.setReadTimeout(rbc.getReadTimeout());

            // 判断请求类型
            if (rbc.getRequestMethod().equals(METHOD_GET)) {
                connection.setDoOutput(false);
                connection.setRequestMethod(METHOD_GET);
                connection.setUseCaches(false);
            } else if (rbc.getRequestMethod().equals(METHOD_POST)) {
                // POST is the only branch that writes a body; any method other than GET or POST
                // throws and ends in the null result.
                connection.setDoOutput(true);
                connection.setRequestMethod(METHOD_POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // 如果是 POST 请求，拼接其参数在 OutputStream 中
                if (rbc.getParams() != null) {
                    // The body is key=value pairs joined by "&", with no URL encoding. The
                    // trailing "&" is then removed, so {a=1, b=2} is sent as "a=1&b=2", and an
                    // empty map sends an empty body.
                    StringBuilder paramSB = new StringBuilder();
                    for (String key : rbc.getParams().keySet()) {
                        paramSB.append(key + "=" + rbc.getParams().get(key) + "&");
                    }

                    if (paramSB.lastIndexOf("&") == paramSB.length() - 1)
                        paramSB.deleteCharAt(paramSB.length() - 1);

                    LogUtils.info(LogUtils.NET_TAG, "Connection to " + rbc.getUrl() + " post params: " + paramSB);

                    outputStream = connection.getOutputStream();

                    outputStream.write(paramSB.toString().getBytes());
                    outputStream.flush();
                }
            } else {
                throw new Exception("Illegal connect method...");
            }

            int len;
            ByteArrayOutputStream result;
            // This call sends the request and waits for the status. Only 200 reads the body; any
            // other code, including other 2xx values, is treated as a failure.
            int responseCode = connection.getResponseCode();
            LogUtils.info(LogUtils.NET_TAG, "Connection response code is: " + responseCode);
            switch (responseCode) {
                case 200:
                    inputStream = connection.getInputStream();
                    result = new ByteArrayOutputStream();
                    byte[] readStrings = new byte[1024];
                    // read returns -1 at end of stream, which ends the loop; the buffer keeps
                    // growing until the whole body is held in memory.
                    while ((len = inputStream.read(readStrings)) > 0) {
                        result.write(readStrings, 0, len);
                    }

                    LogUtils.info(LogUtils.NET_TAG, "Connection to " + rbc.getUrl() + " response is: " + result.toString("UTF-8"));

                    // Returning here still runs the finally block below. An exception thrown by
                    // parseResponse is caught like a network error and ends in a null result.
                    return parseResponse(result.toString("UTF-8"), rbc.getRequestMethod());
                default:
                    // The failure reason is just the status code text, such as "404", and it is
                    // used only in the log line below.
                    connectException = String.valueOf(connection.getResponseCode());
                    break;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            connectException = e.toString();
        } finally {
            // Runs on success and on failure alike; close errors are logged and do not change the
            // result, and disconnect releases the connection.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only on the failure paths; the only non-null return is the 200 case above.
        LogUtils.error(LogUtils.NET_TAG, "Do connect fail! This is the reason: " + connectException);
        return null;
    }

    /**
     * 解析服务器返回的数据
     *
     * @param response
     *         服务器返回的数据
     * @param requestMethod
     *         请求方法
     * @return 需要转换成模型的数据
     */
    private static String parseResponse(String response, String requestMethod) {

        // 注意：如果是 GET 请求，这里只会返回 Response 字符串数据
        if (requestMethod.equals(METHOD_POST)) {
            // 解析为响应模型
            ResponseBeanCenter tempRbc = GSONUtil.convertToModel(response, ResponseBeanCenter.class);
            // A POST body is used only when it parses into ResponseBeanCenter with both data and
            // protocol_id set. Then decryptData runs twice, once for the error-level log and once
            // for setData, and the trimmed data string is returned. Otherwise the raw body goes
            // back unchanged.
            if (tempRbc.getData() != null && tempRbc.getProtocol_id() != null) {
                // 解密
                LogUtils.error(LogUtils.NET_TAG, CipherUtils.decryptData(tempRbc.getData(), tempRbc.getProtocol_id()).trim());
                tempRbc.setData(CipherUtils.decryptData(tempRbc.getData(), tempRbc.getProtocol_id()).trim());
            } else {
                return response;
            }
            return tempRbc.getData();
        } else {
            return response;
        }
    }

}
