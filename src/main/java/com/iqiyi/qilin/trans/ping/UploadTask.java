package com.iqiyi.qilin.trans.ping;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.ping.crypto.RsaEncryptor;
import com.iqiyi.qilin.trans.ping.data.JsonCrypto;
import com.iqiyi.qilin.trans.ping.data.RequestBuilder;
import com.iqiyi.qilin.trans.storage.LocalStorage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class UploadTask extends AsyncTask<String, Void, Void> {

    private UploadListener listener;
    /**
     * Stays 0 until a response status is read, and 0 counts as a network error; it is not reset
     * between attempts.
     */
    private int responseCode = 0;
    /**
     * Regenerated on every attempt; the listener receives the last one.
     */
    private String requestId = "";
    private final NetworkConfig config = new NetworkConfig();

    public UploadTask(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Reads to the end in 256-char chunks and closes the stream even when reading fails.
     */
    private static String readStream(InputStream inputStream, String charset) throws IOException {

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            StringWriter writer = new StringWriter();
            char[] buf = new char[256];
            int len;
            while ((len = reader.read(buf)) > 0) {
                writer.write(buf, 0, len);
            }
            return writer.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Returns the reply body, or throws IOException on connection failure or when the server
     * answers with an error stream.
     */
    private String postRequest(String url, JSONObject jsonParams, String charset, int connectTimeout, int readTimeout, long timestamp) throws IOException {

        // These fields go in clear text next to the encrypted e field, with AppUtils.param
        // appending each name and value.
        String sendParams = "sid=" + Config.getSid()
                + AppUtils.param("rid", requestId)
                + AppUtils.param("ost", "a")
                + AppUtils.param("sv", "1.0.11")
                + AppUtils.param("ts", String.valueOf(timestamp))
                + AppUtils.param("ecv", "1");


        String strParams = null;
        if (AppUtils.isNotEmpty(jsonParams)) {
            try {
                // The key is the last 20 characters of the request id; an id shorter than 20
                // throws, which is caught here and leaves strParams null.
                strParams = sendParams + AppUtils.param("e", JsonCrypto.encrypt(jsonParams.toString(), requestId.substring(requestId.length() - 20)));
            } catch (Exception e) {
                TransLog.error("post data encrypt error");
            }
        }

        // With no params, or after a failed encryption, an empty body is still posted.
        byte[] entityBytes = new byte[0];
        if (strParams != null) {
            entityBytes = strParams.getBytes(charset);

            RsaEncryptor.encrypt(RsaEncryptor.publicKeyBase64, strParams);
        }

        HttpURLConnection conn = null;
        OutputStream outStream = null;
        try {
            try {
                URL urlPath = new URL(url);

                conn = openConnection(urlPath, "POST", config.getContentType());
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
            } catch (IOException e) {
                TransLog.debug("upload trans error", e);
                throw e;
            }

            outStream = conn.getOutputStream();
            outStream.write(entityBytes);
            outStream.flush();

            responseCode = conn.getResponseCode();

            // The status is read before the body, so responseCode is set even when readResponse
            // throws.
            return readResponse(conn);
        } finally {
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    /**
     * The charset comes from the Content-Type parameter; for example, 'application/json;
     * charset=GBK' gives 'GBK', and without a parameter UTF-8 is used.
     */
    private String readResponse(HttpURLConnection conn) throws IOException {

        String charset = "UTF-8";
        String contentType = conn.getContentType();
        if (AppUtils.isNotEmpty(contentType)) {
            String[] values = contentType.split(";");
            for (String value : values) {
                value = value.trim();
                if (value.startsWith("charset")) {
                    String[] split = value.split("=", 2);
                    if (split.length == 2 && AppUtils.isNotEmpty(split[1])) {
                        charset = split[1].trim();
                    }
                    break;
                }
            }
        }

        // A non-null error stream means a failed status: its text, or 'code:message' when it is
        // empty, becomes the IOException message, so the caller treats the attempt as having no
        // response.
        InputStream errorStream = conn.getErrorStream();
        if (errorStream == null) {
            return readStream(conn.getInputStream(), charset);
        }

        String respString = readStream(errorStream, charset);
        if (!AppUtils.isNotEmpty(respString)) {
            throw new IOException(conn.getResponseCode() + ":" + conn.getResponseMessage());
        }
        throw new IOException(respString);
    }

    /**
     * A TLS setup failure is wrapped in IOException, so this method never returns null.
     */
    private HttpURLConnection openConnection(URL url, String method, String contentType) throws IOException {

        HttpURLConnection conn;
        String protocol = url.getProtocol();
        if ("https".equals(protocol)) {
            SSLContext sc;
            try {
                sc = SSLContext.getInstance("TLS");
                sc.init(new KeyManager[0], new TrustManager[] {new UploadTrustManager()}, new SecureRandom());
            } catch (Exception e) {
                throw new IOException(e);
            }
            HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
            conn = (HttpURLConnection) httpsConn;
            httpsConn.setSSLSocketFactory(sc.getSocketFactory());
            httpsConn.setHostnameVerifier(new CloudHostnameVerifier(this));
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
        conn.setRequestProperty("User-Agent", Build.MODEL);
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    @Override
    protected Void doInBackground(String... params) {

        String response = "";

        // Expects params in this order: uid, url, transType, p JSON text, ext JSON text. A missing
        // uid, fewer than four values or a failed conversion at index 3 or 4 returns without
        // calling the listener.
        if (params.length < 4 || !AppUtils.isNotEmpty(params[0])) {
            return null;
        }

        final String uid = params[0];
        final String transType = params[2];

        JSONObject p = null;
        JSONObject ext = null;
        try {
            p = AppUtils.toJson(params[3]);
            ext = AppUtils.toJson(params[4]);
        } catch (Exception e) {
            TransLog.error("string to json object error");
            return null;
        }

        String url = params[1];
        if (!AppUtils.isNotEmpty(url)) {
            return null;
        }

        // The start time comes before both attempts, so the 10 second check below covers them
        // together.
        long timeStart = System.currentTimeMillis();

        int tryCount = 0;
        // At most two attempts: the loop repeats only when the first attempt left the reply empty.
        do {

            TransLog.debug("trans upload, type: " + transType + ", param : " + p.toString());

            try {
                // ext is reused, so on a retry put replaces these keys with current values.
                ext.put("uu", uid);
                String sdp = LocalStorage.getInstance().getSdp();
                if (AppUtils.isNotEmpty(sdp)) {
                    ext.put("sdp", sdp);
                }

                if (AppUtils.isNotEmpty(p)) {
                    ext.put("p", p);
                }
                String edp = LocalStorage.getInstance().getEdp();
                if (AppUtils.isNotEmpty(edp)) {
                    ext.put("edp", edp);
                }

                JSONObject postParams = RequestBuilder.build(transType, p, ext);

                long timestampS = AppUtils.timestamp();
                SecureRandom random = new SecureRandom();
                int randomInt = random.nextInt(Integer.MAX_VALUE);
                // Hashes the sid, the timestamp and a random int; a new id on each attempt also
                // changes the encryption key used in postRequest.
                requestId = AppUtils.hash(Config.getSid() + timestampS + randomInt);
                postParams.put("rid", requestId);
                postParams.put("ts", String.valueOf(timestampS));

                int connectTimeout = config.getConnectTimeout();
                int readTimeout = config.getReadTimeout();
                response = postRequest(url, postParams, "UTF-8", connectTimeout, readTimeout, timestampS);
            } catch (Exception e) {
                TransLog.debug("post request error: ", e);
                response = "";
            }

            tryCount++;
        } while (!AppUtils.isNotEmpty(response) && tryCount <= 1);

        long timeEnd = System.currentTimeMillis();
        String errorCode = "";
        String errorMsg = "";
        try {
            // Uses the last recorded status; 0 means no status was ever read.
            if (responseCode >= 400 || responseCode == 0) {
                TransLog.debug("upload transType " + transType + " failed with network error");
                errorCode = "1701";
                errorMsg = "network error";
            } else {
                long timeCost = timeEnd - timeStart;
                // For example, two attempts of 6 s each give 12 s and a 1702 result even if the
                // second attempt succeeded.
                if (timeCost > 10 * 1000) {
                    TransLog.debug("upload transType " + transType + " failed with timeout error, time = " + timeCost);
                    errorCode = "1702";
                    errorMsg = "timeout";
                } else {
                    try {
                        errorCode = JsonCrypto.getValue(response, "status");
                        errorMsg = JsonCrypto.getValue(response, "message");

                        // A status of 200 becomes code 0 with the message success; any other
                        // non-empty status and its message pass to the listener unchanged.
                        if (AppUtils.isNotEmpty(errorCode)) {
                            if ("200".equals(errorCode)) {
                                TransLog.debug("upload transType " + transType + " success");
                                errorCode = "0";
                                errorMsg = "success";
                            }
                        } else {
                            TransLog.debug("upload transType " + transType + " failed with parse params error");
                            errorCode = "1703";
                            errorMsg = "parse error";
                        }
                    } catch (Exception e) {
                        TransLog.debug("upload transType " + transType + " failed with parse params error");
                        errorCode = "1703";
                        errorMsg = "parse error";
                    }
                    TransLog.debug("upload transType = " + transType + ", get response from upload engine " + response);
                }
            }

            // Parse errors and server statuses still pass the body on, and they also mark an
            // active_app upload as done.
            if (!"1701".equals(errorCode)
                    && !"1702".equals(errorCode)) {//网络错误和超时，响应为空
                if ("active_app".equals(transType)) {
                    LocalStorage.getInstance().setActiveFlag("1");
                }
                listener.onUploadResult(errorCode, errorMsg, response, transType, requestId, Config.getSid());
            } else {
                listener.onUploadResult(errorCode, errorMsg, "", transType, requestId, Config.getSid());
            }

            // The stored sdp is replaced by the reply's value or cleared, so a value lasts only
            // until the next reply that lacks it.
            try {
                String sdp = JsonCrypto.getValue(response, "sdp");
                if (AppUtils.isNotEmpty(sdp)) {
                    LocalStorage.getInstance().setSdp(sdp);
                } else {
                    LocalStorage.getInstance().setSdp("");
                }
            } catch (Exception e) {
                LocalStorage.getInstance().setSdp("");
            }
            return null;
        } catch (Exception e) {
            // Reached when the listener or storage throws; the listener is then called with 1702
            // or 1701 by the same 10 second rule.
            TransLog.error("upload transType " + transType + " failed");

            long timeCost = timeEnd - timeStart;
            if (timeCost > 10*1000) {
                listener.onUploadResult("1702", "timeout", "",
                        transType, requestId, Config.getSid());
            } else {
                listener.onUploadResult("1701", "network error", "",
                        transType, requestId, Config.getSid());
            }
            return null;
        }
    }

    /**
     * Like the trust manager in the cloud configuration task, every check goes to the platform
     * default X509TrustManager, and a missing or failing setup raises CertificateException.
     */
    public static class UploadTrustManager implements X509TrustManager {

        private static X509TrustManager defaultTrustManager() throws CertificateException {

            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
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
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {

            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }
}
