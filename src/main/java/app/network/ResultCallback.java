/*
 * Declares a result callback with two outcomes, onSuccess carrying an Info object or onError
 * carrying a code and message. It also nests an X509TrustManager that forwards every client check,
 * server check and accepted-issuer query to the platform's default trust manager. Each instance
 * resolves that default manager once, when it is constructed. defaultTrustManager initializes a
 * TrustManagerFactory with the default algorithm and a null KeyStore, then returns the first
 * X509TrustManager the factory offers.
 */
package app.network;

import app.listener.Info;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 自定义接口 ResultCallback，用于接收结果回调。
 */
public interface ResultCallback {
    /**
     * 成功时调用此方法。
     *
     * @param info 返回的信息对象。
     */
    void onSuccess(Info info);

    /**
     * 失败时调用此方法。
     *
     * @param code 错误代码，用于标识具体的错误类型。
     * @param msg 错误信息，提供更详细的错误描述。
     */
    void onError(int code, String msg);

    /**
     * TrustAllCerts 类是 X509TrustManager 接口的实现。
     * 该类将证书校验交给系统默认的 X509TrustManager 处理。
     */
    class TrustAllCerts implements X509TrustManager {
        /**
         * Resolved in the field initializer, so a failing or absent default trust manager makes
         * construction throw IllegalStateException instead of failing later during a handshake.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default set of trusted
                // certificate authorities.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            // Reached only when the factory yields no X509TrustManager; a GeneralSecurityException
            // is wrapped and thrown above instead.
            throw new IllegalStateException("No X509TrustManager available");
        }

        /**
         * 检查客户端证书。
         * 由系统默认的证书校验完成。
         *
         * @param chain 证书链的数组
         * @param authType 认证类型的字符串
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        /**
         * 检查服务器证书
         * 由系统默认的证书校验完成
         *
         * @param chain 服务器返回的证书链
         * @param authType 认证类型，指定了如何验证证书
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        /**
         * 获取接受的签发者证书数组。
         * 返回系统默认信任的签发者证书。
         *
         * @return 返回接受的签发者证书列表。
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }
}
