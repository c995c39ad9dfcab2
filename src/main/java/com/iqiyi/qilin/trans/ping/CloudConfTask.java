/*
 * Fetches a cloud configuration with one HTTP(S) GET on an AsyncTask background thread, passes the
 * body to CloudConfParser together with the caller's ResponseParser, and reports a result code
 * through Reporter. openConnection builds the connection, routing TLS trust decisions to
 * CloudTrustManager. doInBackground sends the request and sorts the outcome into success, 1801
 * network error, 1802 timeout or 1803 parse error. It then hands the raw body, or null, to the
 * callback. The parser is filled in by parsing and then read for its code, message and request id,
 * so the creator and this task share its state.
 */
package com.iqiyi.qilin.trans.ping;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.config.TransType;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.ping.data.CloudConfParser;
import com.iqiyi.qilin.trans.ping.data.ResponseParser;
import com.iqiyi.qilin.trans.cloud.Reporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * All input comes through the constructor and all output goes to the callback, which runs on the
 * background thread, so the AsyncTask type parameters are all Void.
 */
public class CloudConfTask extends AsyncTask<Void, Void, Void> {

    private final NetworkConfig config;
    private final String url;
    private final ResponseParser parser;
    /**
     * May be null; the fetched body is then dropped.
     */
    private CloudConfCallback callback;

    public interface CloudConfCallback {

        /**
         * Receives the whole body with every line ending in a newline, or null when no body was
         * read.
         */
        void onResult(String result);
    }

    public CloudConfTask(NetworkConfig config, String url, ResponseParser parser, CloudConfCallback callback) {

        this.config = config;
        this.url = url;
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * Returns null instead of throwing when the TLS setup fails, so callers get a null connection
     * in that case; plain http URLs skip the TLS step.
     */
    private HttpURLConnection openConnection(URL url, String method) throws IOException {

        HttpURLConnection connection = null;
        TransLog.debug("get url.getProtocol: " + url.getProtocol());
        if ("https".equals(url.getProtocol())) {
            SSLContext sslContext;
            try {
                sslContext = SSLContext.getInstance("TLS");
                // The empty key manager array means no client certificate is offered; server
                // chains are checked by CloudTrustManager.
                sslContext.init(new KeyManager[0], new TrustManager[] {new CloudTrustManager()}, new SecureRandom());
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                connection = httpsURLConnection;
                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                httpsURLConnection.setHostnameVerifier(new CloudHostnameVerifier(this));
            } catch (Exception e) {
                TransLog.debug("getConnect error: ", e);
                connection = null;
            }
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        if (connection != null) {
            connection.setRequestMethod(method);
            connection.setDoInput(config.isDoInput());
            connection.setDoOutput(false);
            connection.setReadTimeout(config.getReadTimeout());

            // Host is set from the URL; any other headers come from RequestHeaders.
            RequestHeaders headerUtil = new RequestHeaders();
            headerUtil.put("Host", url.getHost());
            Map<String, String> headers = headerUtil.getAll();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        return connection;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Without a URL or a parser nothing is fetched and the callback is not called.
        if (!AppUtils.isNotEmpty(url) || parser == null) {
            return null;
        }

        String urlValue = url;
        String response = null;
        StringBuffer buffer = new StringBuffer();

        int tryCount = 0;
        boolean retry = true;
        // tryCount becomes 1 during the first pass, so the loop body runs exactly once, with a 10
        // second connect timeout.
        while (retry && tryCount <= 0) {

            // counted before the request so that a failure before connecting still ends the loop
            int connectTimeout = 10*1000;
            if (tryCount != 0) {
                connectTimeout = 20*1000;
            }
            tryCount++;

            try {
                URL urlObj = new URL(urlValue);
                config.getContentType();
                HttpURLConnection connection;

                connection = openConnection(urlObj, "GET");
                // When openConnection returned null this call throws NullPointerException, which
                // the generic catch reports as 1801.
                connection.setConnectTimeout(connectTimeout);

                // The measured time covers connecting and waiting for the response stream, not
                // reading the body.
                long start = System.currentTimeMillis();

                connection.connect();

                InputStream inputStream = connection.getInputStream();
                long end = System.currentTimeMillis();

                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                br.close();

                // Assigned before parsing, so the callback still gets the body when parsing fails.
                response = buffer.toString();

                inputStream.close();

                CloudConfParser cloudConfParser = new CloudConfParser();
                // 1803 stays unless the parser yields a code other than -1; for example, code 0
                // with its message is reported as it is.
                int result = 1803;
                String reason = "parse error";
                try {
                    cloudConfParser.parse(response, parser);
                    result = parser.getCode();
                    reason = parser.getMessage();
                    if (-1 == result) {
                        result = 1803;
                        reason = "parse error";
                    }
                } catch (Exception e) {
                    result = 1803;
                    reason = "parse error";
                }

                // An HTTP status of 400 or more overrides any parse result with 1801.
                if (connection.getResponseCode() >= 400) {
                    result = 1801;
                    reason = "network error";
                } else {
                    long timeCost = end - start;
                    // Compared against the connect timeout: 12000 ms measured against the 10000 ms
                    // limit is reported as 1802 even though a body was read.
                    if (timeCost > connectTimeout) {
                        TransLog.debug("seed cloud conf " + urlValue + " failed with timeout error, time = " + timeCost);
                        result = 1802;
                        reason = "timeout";
                    } else {
                        TransLog.debug("seed cloud conf " + urlValue + " success");
                        retry = false;
                    }
                }

                // Each attempt sends exactly one report, either here or from one of the catch
                // blocks.
                Reporter.getInstance().report(TransType.TRANS_TYPE_CLOUD_CONF, String.valueOf(result), reason, "", "",
                        parser.getRequestId(), Config.getSid());

                connection.disconnect();
            } catch (SocketTimeoutException e) {
                Reporter.getInstance().report(TransType.TRANS_TYPE_CLOUD_CONF, String.valueOf(1802),
                        "timeout", "", "", parser.getRequestId(), Config.getSid());
            } catch (ConnectTimeoutException e) {
                Reporter.getInstance().report(TransType.TRANS_TYPE_CLOUD_CONF, String.valueOf(1802),
                        "timeout", "", "", parser.getRequestId(), Config.getSid());
            } catch (Exception e) {
                TransLog.debug("get cloud conf request error: ", e);
                Reporter.getInstance().report(TransType.TRANS_TYPE_CLOUD_CONF, String.valueOf(1801),
                        "network error", "", "", parser.getRequestId(), Config.getSid());
            }

            // Logged only when a body was read.
            if (AppUtils.isNotEmpty(response)) {
                TransLog.debug("cloud conf " + response);
            }
        }
        // Called once after the loop with the last body read, or null.
        if (callback != null) {
            callback.onResult(response);
        }
        return null;
    }

    /**
     * Each check is delegated to the platform default X509TrustManager, which is looked up again
     * on every call.
     */
    public class CloudTrustManager implements X509TrustManager {

        /**
         * Throws CertificateException both when the factory cannot be set up and when it offers no
         * X509TrustManager, so the check fails rather than passes.
         */
        private X509TrustManager defaultTrustManager() throws CertificateException {

            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system trust store.
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("no default X509TrustManager");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {

            // Falls back to an empty issuer list because this method cannot throw
            // CertificateException.
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }
}
