package com.iqiyi.qilin.trans.ping;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** The platform's own host name check, for the module's https requests. */
public class CloudHostnameVerifier implements HostnameVerifier {

    public CloudHostnameVerifier(Object task) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Defers to the default verifier, so hosts are checked as a plain HttpsURLConnection would
        // check them.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
