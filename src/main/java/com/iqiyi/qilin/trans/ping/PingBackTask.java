/*
 * Sends a POST of a string body to a URL on a background AsyncTask and reports the outcome.
 * doInBackground reads an on/off switch from the decrypted stored config and from Config, then
 * opens the connection through openConnection and writes the body. It classifies the response or
 * exception into a status code, which reportResult packs into a string map for the
 * PingBackCallback. NetworkConfig is prepared before each connection and decides whether input is
 * enabled. TrustAllManager is a nested X509TrustManager that passes every check to the platform
 * default trust manager.
 */
package com.iqiyi.qilin.trans.ping;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.storage.LocalStorage;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.ping.crypto.CryptoUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class PingBackTask extends AsyncTask {

    /**
     * Shared by all attempts; its isDoInput value is applied to each connection.
     */
    private final NetworkConfig networkConfig;
    /**
     * May be null, in which case results are dropped.
     */
    private PingBackCallback callback = null;

    public PingBackTask(PingBackCallback callback, NetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
        this.callback = callback;
    }

    /**
     * Returns null when the HTTPS socket setup fails; the error is only logged.
     */
    private HttpURLConnection openConnection(URL url, String method) throws IOException {
        HttpURLConnection conn = null;
        TransLog.info("get async url.getProtocol: " + url.getProtocol());
        if ("https".equals(url.getProtocol())) {
            try {
                // No client certificate is offered, since the key manager array is empty.
                SSLContext sc = SSLContext.getInstance("TLS");
                // null trust managers: use the platform's default certificate validation
                sc.init(new KeyManager[0], null, new SecureRandom());
                HttpsURLConnection connHttps = (HttpsURLConnection) url.openConnection();
                connHttps.setSSLSocketFactory(sc.getSocketFactory());
                conn = connHttps;
            } catch (Exception e) {
                TransLog.error("getConnect error: ", e);
            }
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        if (null != conn) {
            conn.setRequestMethod(method);
            conn.setDoInput(networkConfig.isDoInput());
            // The caller writes a body after this returns.
            conn.setDoOutput(true);
            RequestHeaders headers = new RequestHeaders();
            headers.put("Host", url.getHost());
            // The User-Agent header is the device model string, not a browser agent.
            headers.put("User-Agent", Build.MODEL);
            Map<String, String> allHeaders = headers.getAll();
            for (Map.Entry<String, String> entry : allHeaders.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    /**
     * Looks up the platform default X509TrustManager on every call and forwards the check to it,
     * so it accepts and rejects exactly what the default does.
     */
    public class TrustAllManager implements X509TrustManager {
        /**
         * Returns the first X509TrustManager from the default factory initialized with the system
         * key store. It throws CertificateException when none exists or the lookup fails.
         */
        private X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("no default X509TrustManager");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // When no default trust manager can be found, an empty issuer list is returned
                // instead of an exception.
                return new X509Certificate[0];
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }
    }

    /**
     * Status 0 means success, 1 a connect or socket failure, and 2 an HTTP error status or any
     * other exception. All values are turned into strings in the map passed to the callback.
     */
    private void reportResult(String url, String content, int status, int requestCount, int requestDuration) {
        if (callback == null) {
            return;
        }
        Map<String, String> config = new HashMap<>();
        config.put("pingBackUrl", url);
        config.put("pingBackContent", content);
        config.put("pingBackStatus", String.valueOf(status));
        config.put("requestCount", String.valueOf(requestCount));
        config.put("requestDuration", String.valueOf(requestDuration));
        callback.onPingBack(url, config);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Expects params[0] to be the URL and params[1] the body; the task always returns null.
        String[] strArray = (String[]) params;
        if (!AppUtils.isNotEmpty(strArray[0]) || strArray.length < 2) {
            return null;
        }
        String urlStr = strArray[0];
        String content = strArray[1];
        // -1 stands for a missing "ps" key; only an explicit 0, from the stored config or from
        // Config.getPingSwitch, disables sending.
        int pingBackSwitch = -1;
        try {
            String cfgStr = LocalStorage.getInstance().getConfigString();
            if (AppUtils.isNotEmpty(cfgStr)) {
                cfgStr = CryptoUtil.decrypt(cfgStr, Config.getAppKey());
                JSONObject cfgObj = new JSONObject(cfgStr);
                if (cfgObj.has("ps")) {
                    pingBackSwitch = cfgObj.getInt("ps");
                }
            }
        } catch (Exception e) {
            TransLog.error("get ping back switch error");
        }
        boolean pingSwitch = true;
        if (pingBackSwitch == 0) {
            pingSwitch = false;
        }
        if (Config.getPingSwitch() == 0) {
            pingSwitch = false;
        }
        if (!AppUtils.isNotEmpty(urlStr) || !pingSwitch) {
            return null;
        }
        HttpURLConnection connection = null;
        OutputStream os;
        // With maxTry at 0 the loop allows one attempt. requestCount is incremented before the
        // body is written, so failures after that point report with requestCount above maxTry.
        int maxTry = 0;
        int requestCount = 0;
        int requestDuration = 0;
        while (requestCount <= maxTry) {
            try {
                // The measured duration covers URL parsing, connection setup and writing the body,
                // but not waiting for the response code.
                long start = new Date().getTime();
                URL url = new URL(urlStr);
                byte[] data = new byte[0];
                if (content != null) {
                    data = content.getBytes("UTF-8");
                }
                networkConfig.prepare();
                connection = openConnection(url, "POST");
                // The first attempt gets a 10-second connect timeout, later ones 20 seconds.
                if (requestCount == 0) {
                    connection.setConnectTimeout(10 * 1000);
                } else {
                    connection.setConnectTimeout(20 * 1000);
                }
                requestCount++;
                os = connection.getOutputStream();
                os.write(data);
                os.flush();
                requestDuration = (int) (new Date().getTime() - start);
                int statusCode = connection.getResponseCode();
                int requestCountResult = requestDuration;
                if (requestDuration > 0) {
                    requestCountResult = -1;
                }
                // Any 4xx or 5xx status counts as failure; every other status is reported as
                // success.
                if (statusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                    TransLog.info("send ping back success");
                    reportResult(urlStr, content, 0, requestCountResult, requestDuration);
                    break;
                } else {
                    if (requestCount > maxTry) {
                        reportResult(urlStr, content, 2, -1, requestDuration);
                    }
                    // The failed connection is closed before the loop condition is checked again.
                    connection.disconnect();
                }
            } catch (ConnectException e) {
                // Connection and socket errors don't break out; the loop ends because requestCount
                // already exceeds maxTry.
                if (requestCount > maxTry) {
                    reportResult(urlStr, content, 1, -1, requestDuration);
                }
                TransLog.error("async get request ConnectException error: ", e);
            } catch (SocketException e) {
                if (requestCount > maxTry) {
                    reportResult(urlStr, content, 1, -1, requestDuration);
                }
                TransLog.error("async get request SocketException error: ", e);
            } catch (Exception e) {
                if (requestCount > maxTry) {
                    reportResult(urlStr, content, 2, -1, requestDuration);
                }
                TransLog.error("async get request Exception error: ", e);
                // Any other exception stops retrying at once.
                break;
            }
        }
        return null;

    }

}
