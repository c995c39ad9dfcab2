package app.network.init;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 实现一个HostnameVerifier。
 * 主机名验证交给系统默认的HostnameVerifier处理。
 */
public class SystemHostnameVerifier implements HostnameVerifier {

    /**
     * 验证指定的主机名是否受信任。
     * 这个实现使用系统默认的主机名验证。
     *
     * @param hostname 要验证的主机名。
     * @param session SSL会话对象。
     * @return 主机名与证书匹配时返回true。
     */
    public boolean verify(String hostname, SSLSession session) {
        // Same behaviour as app.network.SystemHostnameVerifier: the result is whatever the current
        // default verifier returns.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
