/*
 * Sends HTTP GET and POST requests for the SDK and hands the parsed reply to an
 * IConnectionListener. The POST variants first merge device and game fields from addCommonInfo
 * into the caller's map (except the WithoutCommonParams variant), serialize it to JSON, and wrap
 * it through SignedRequestUtil.buildRequestMap. All variants funnel into request, which returns
 * the reply body or null on any failure. A null result becomes onFail and anything else becomes
 * onSuccess with the JSON converted to the given class. get and post block the calling thread; the
 * *Background variants run request on a worker thread and call the listener on the main thread.
 */
package com.fensatia.proxy.utils;

import android.content.Context;

import com.fensatia.proxy.beans.RequestBean;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ConnectionUtil {
    public static final int CONNECT_SUCCESS_CODE = 0;
    public static final String CONNECT_METHOD_POST = "POST";
    public static final String CONNECT_METHOD_GET = "GET";

    /**
     * 添加一些通例参数
     * @param params 参数kv键值对
     * @return 带通用参数的Map
     */
    public static Map<String,String> addCommonInfo(Context context,Map<String,String> params){
        // The caller's map is changed in place and returned. game_id is kept if the caller set it,
        // but every other field below overwrites any caller value with the same key.
        if (!params.containsKey("game_id")) {
            params.put("game_id", ConfigReaderUtil.getSDKParam("Gamble_GameID"));
        }
        params.put("game_name", ConfigReaderUtil.getSDKParam("Gamble_GameName"));
        // Reads the package id that ConfigReaderUtil.init may have overridden from the channel
        // readers, so init must run before any request.
        params.put("from_id", ConfigReaderUtil.getSDKParam("Gamble_PackageID"));
        params.put("version", ConfigReaderUtil.sdkVersion);
        params.put("version_int", ConfigReaderUtil.sdkVersionInt);
        params.put("game_version", AppVersionUtil.getGameVersion(context));
        // PhoneInfoUtil.getInstance is called once per field; each value is read from that
        // instance's public fields or methods.
        params.put("imei", PhoneInfoUtil.getInstance(context).IMEI);
        params.put("mac", PhoneInfoUtil.getInstance(context).mac);
        params.put("deviceId",PhoneInfoUtil.getInstance(context).deviceInfo);
        params.put("utma",PhoneInfoUtil.getInstance(context).utma);
        params.put("screen",PhoneInfoUtil.getInstance(context).resolution);
        params.put("model",PhoneInfoUtil.model);
        params.put("brand",PhoneInfoUtil.brand);
        params.put("os","1");
        params.put("os_api",String.valueOf(PhoneInfoUtil.getInstance(context).androidLevel));
        params.put("os_version",PhoneInfoUtil.getInstance(context).androidVersion);
        params.put("simulator",PhoneInfoUtil.getInstance(context).isEmulator);
        params.put("isroot",PhoneInfoUtil.getInstance(context).isRoot);
        params.put("serial",PhoneInfoUtil.getInstance(context).serial);
        params.put("serial_number",PhoneInfoUtil.getInstance(context).serialNumber);
        params.put("imsi",PhoneInfoUtil.getInstance(context).IMSI);
        params.put("android_id",PhoneInfoUtil.getInstance(context).android_Id);
        params.put("net",PhoneInfoUtil.getInstance(context).getNetWorkType());
        params.put("operators",PhoneInfoUtil.getInstance(context).operatorCodeStr);
        params.put("location",PhoneInfoUtil.getInstance(context).getLocation());
        params.put("local_uuid",PhoneInfoUtil.getInstance(context).uuidStr);
        // tf_id falls back to "0" only when the key is absent.
        if(ConfigReaderUtil.getSDKParam("Gamble_TFID")!=null) {
            params.put("tf_id",ConfigReaderUtil.getSDKParam("Gamble_TFID"));
        }else {
            params.put("tf_id","0");
        }
        return params;
    }

    /**
     * 默认的Get方法
     * @param context 上下文
     * @param address 地址
     * @param params 自定义参数(不用通用参数)
     * @param clazz 需转化的model
     * @param listener 监听器
     * @param <T> 数据model
     */
    public static <T extends ResponseBean> void get(Context context, final String address, final Map<String, String> params, final Class<T> clazz, final IConnectionListener listener) {
        LogUtil.i(LogUtil.TAG_NET, "连接 " + address);
        // params go out as given, with no common fields added. The network call runs on the
        // current thread, so this must not be called from the main thread.
        String resultStr = request(new RequestBean(CONNECT_METHOD_GET, address, params));
        if (resultStr != null){// 连接成功
            // If the body is not valid JSON for clazz, convertToModel returns null and onSuccess
            // receives null.
            T response = GSONUtil.convertToModel(resultStr, clazz);
            listener.onSuccess(response);
        }else {
            listener.onFail("Connection exception!");
        }
    }


    /**
     * 默认的Post方法
     * @param context 上下文
     * @param address 地址
     * @param params  参数
     * @param clazz 需转化的model
     * @param listener 监听器
     * @param <T> 数据model
     */
    public static <T extends ResponseBean> void post(final Context context, final String address, final Map<String, String> params, final Class<T> clazz, final IConnectionListener listener) {
        // Serialization happens on the calling thread, so params already carries the common fields
        // when this runs.
        final String paramsStr = GSONUtil.convertToString(addCommonInfo(context, params));
        LogUtil.i(LogUtil.TAG_NET, "连接 " + address + " 的未加密参数: " + paramsStr);
        // The signed map built here is what request encodes as the form body.
        final RequestBean requestBean = new RequestBean(CONNECT_METHOD_POST, address, SignedRequestUtil.buildRequestMap(paramsStr));
        String resultStr = request(requestBean);
        if (resultStr != null){// 连接成功
            T response = GSONUtil.convertToModel(resultStr, clazz);
            listener.onSuccess(response);
        }else {
            listener.onFail("Connection exception!");
        }
    }

    public static <T extends ResponseBean> void postBackground(final Context context, final String address, final Map<String, String> params, final Class<T> clazz, final IConnectionListener listener) {
        // The map is serialized before the thread hop, so changes the caller makes to params
        // afterwards do not affect the request.
        final String paramsStr = GSONUtil.convertToString(addCommonInfo(context, params));
        LogUtil.i(LogUtil.TAG_NET, "连接 " + address + " 的未加密参数: " + paramsStr);

        ThreadHelper.getThreadManager().runInBackground(new Runnable() {
            @Override
            public void run() {
                final RequestBean requestBean = new RequestBean(CONNECT_METHOD_POST, address, SignedRequestUtil.buildRequestMap(paramsStr));
                final String resultStr = request(requestBean);

                // The result is handed back to the main thread so the listener can touch UI state;
                // the background thread does no parsing.
                ThreadHelper.getThreadManager().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultStr != null){// 连接成功
                            T response = GSONUtil.convertToModel(resultStr, clazz);
                            listener.onSuccess(response);
                        }else {
                            listener.onFail("Connection exception!");
                        }
                    }
                });
            }
        });
    }

    /**
     * post后台提交数据
     * @param context 上下文
     * @param address 地址
     * @param params 参数
     * @param clazz 需转化的model
     * @param listener 监听器
     * @param <T> 数据model
     */
    public static <T extends ResponseBean> void postBackgroundWithoutCommonParams(final Context context, final String address, final Map<String, String> params, final Class<T> clazz, final IConnectionListener listener) {
        // Same flow as postBackground, except the JSON holds only the caller's own keys.
        final String paramsStr = GSONUtil.convertToString(params);
        LogUtil.i(LogUtil.TAG_NET, "连接 " + address + " 的未加密参数: " + paramsStr);

        ThreadHelper.getThreadManager().runInBackground(new Runnable() {
            @Override
            public void run() {
                final RequestBean requestBean = new RequestBean(CONNECT_METHOD_POST, address, SignedRequestUtil.buildRequestMap(paramsStr));
                final String resultStr = request(requestBean);

                ThreadHelper.getThreadManager().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultStr != null){// 连接成功
                            T response = GSONUtil.convertToModel(resultStr, clazz);
                            listener.onSuccess(response);
                        }else {
                            listener.onFail("Connection exception!");
                        }
                    }
                });
            }
        });
    }

    public static <T extends ResponseBean> void getBackground(Context context, final String address, final Map<String, String> params, final Class<T> clazz, final IConnectionListener listener) {
        ThreadHelper.getThreadManager().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Unlike the POST variants, params is read on the worker thread, so changes the
                // caller makes after this call can still reach the query string.
                final RequestBean requestBean = new RequestBean(CONNECT_METHOD_GET, address, params);
                final String resultStr = request(requestBean);

                ThreadHelper.getThreadManager().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultStr != null){// 连接成功
                            T response = GSONUtil.convertToModel(resultStr, clazz);
                            listener.onSuccess(response);
                        }else {
                            listener.onFail("Connection exception!");
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据请求体,请求服务器.
     */
    static String request(RequestBean requestBean){
        HttpURLConnection connection = null;
        OutputStream out = null; // 写
        InputStream in = null; // 读
        try{
            StringBuilder connectURL = new StringBuilder(requestBean.getUrl());
            if (requestBean.getRequestMethod().equals(CONNECT_METHOD_GET)
                    && requestBean.getParams() != null){// GET方法
                if (connectURL.indexOf("?") == -1){
                    connectURL.append("?");
                }
                for (String key : requestBean.getParams().keySet()){
                    // '&' is added before every pair except one that directly follows the '?'.
                    if (connectURL.indexOf("?") != connectURL.length() - 1){
                        connectURL.append("&");
                    }
                    connectURL.append(key + "=" + requestBean.getParams().get(key));
                }
            }
            URL url = new URL(connectURL.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Charset", requestBean.getAcceptCharset());
            connection.setRequestProperty("contentType", requestBean.getContentType());
            connection.setConnectTimeout(requestBean.getConnectTimeout());
            connection.setReadTimeout(requestBean.getReadTimeout());
            connection.setUseCaches(false);
            if (requestBean.getRequestMethod().equals(CONNECT_METHOD_GET)){
                connection.setDoOutput(false);
                connection.setRequestMethod(CONNECT_METHOD_GET);
            }else if (requestBean.getRequestMethod().equals(CONNECT_METHOD_POST)){
                connection.setDoOutput(true);
                connection.setRequestMethod(CONNECT_METHOD_POST);
                // The POST body is form-style text built from the params map. Values are written
                // as-is.
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                if (requestBean.getParams() != null){
                    StringBuilder params = new StringBuilder();
                    for (String key : requestBean.getParams().keySet()){
                        params.append(key + "=" + requestBean.getParams().get(key) + "&");
                    }
                    // This removes the trailing '&', so {a=1, b=2} becomes "a=1&b=2". For an empty
                    // map, both sides are -1, so deleteCharAt(-1) throws and request returns null.
                    if (params.lastIndexOf("&") == params.length() - 1){
                        params.deleteCharAt(params.length() - 1);
                    }
                    LogUtil.i(LogUtil.TAG_NET, "Connection to " + requestBean.getUrl() +" post params: "+params);
                    out = connection.getOutputStream();
                    // getBytes uses the platform charset, while the reply is always decoded as
                    // UTF-8.
                    out.write(params.toString().getBytes());
                    out.flush();
                }
            }else{
                // Any method other than GET or POST is thrown here and caught below, so the caller
                // sees null.
                throw new Exception("Illegal connect method...");
            }
            // 获得返回码
            int responseCode = connection.getResponseCode();
            LogUtil.i(LogUtil.TAG_NET, "Connection response code is: " + responseCode);
            // Only 200 counts as success; every other status, including 201 and 204, returns null.
            if (responseCode == HttpURLConnection.HTTP_OK){
                in = connection.getInputStream();
                ByteArrayOutputStream outp = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Reading ends when read returns -1 (end of stream) or 0.
                while ((len=in.read(buffer)) > 0){
                    // The bytes are decoded once at the end, so a multi-byte UTF-8 character split
                    // across a chunk boundary stays whole.
                    outp.write(buffer, 0, len);
                }
                LogUtil.i(LogUtil.TAG_NET, "Connection to " + requestBean.getUrl() +" response is: " + outp.toString("UTF-8"));
                // The UTF-8 text is decoded twice, once for the log and once for the result.
                return resultAnalyse(outp.toString("UTF-8"), requestBean.getRequestMethod());
            }else{
                LogUtil.e(LogUtil.TAG_NET, "Do connect fail! This is the reason: " + String.valueOf(connection.getResponseCode()));
                return null;
            }
        }catch (Exception e){
            // Every failure collapses to null, so callers cannot tell a timeout from a bad status
            // or a parse error.
            LogUtil.e(LogUtil.TAG_NET, "Do connect fail! This is the reason: " + e.toString());
            return null;
        }finally{
            // The streams are closed before disconnect, and a failing close is only logged so the
            // remaining cleanup still runs.
            if(out!=null){
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
            if(in!=null){
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
            if (connection!=null){
                connection.disconnect();
            }
        }
    }

    /**
     * 解析返回的数据: 去加密
     * @param resultJson 返回的json数据
     * @param connectMethodName 连接方式
     * @return 解析后的json数据
     */
    private static String resultAnalyse(String resultJson, String connectMethodName){
        if (connectMethodName.equals(CONNECT_METHOD_GET)){
            // GET bodies are returned unchanged.
            return resultJson;
        }else if (connectMethodName.equals(CONNECT_METHOD_POST)){
            // If the body is not JSON, this yields null and getData throws. The exception is
            // caught in request, which returns null.
            ResponseBean responseBean = GSONUtil.convertToModel(resultJson, ResponseBean.class);
            if (responseBean.getData() != null){
                if (responseBean.getData() != null){
                    // The data field is passed with protocol_id through
                    // SignedRequestUtil.encryptParams, and the trimmed result replaces the whole
                    // body. That result is what callers parse into their model class. The call is
                    // made twice: once for the log and once for the value.
                    LogUtil.e(LogUtil.TAG_NET, SignedRequestUtil.encryptParams(responseBean.getData(),responseBean.getProtocol_id()).trim());
                    responseBean.setData((SignedRequestUtil.encryptParams(responseBean.getData(),responseBean.getProtocol_id()).trim()));
                    return responseBean.getData();
                }
            }
        }
        // This is reached for a POST reply whose data is null; the full JSON body is then returned
        // unchanged.
        return resultJson;
    }
}
