/*
 * Same logic as CertHostnameVerifier: the first peer certificate is matched by IP or by name
 * through NetWorker.
 */
package com.baidu.browser.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class CertHostnameVerifierAlt implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return NetWorker.isIpAddress(host)
                    ? NetWorker.verifyIpAddress(host, certificate)
                    : NetWorker.verifyHostName(host, certificate);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as an empty certificate array or a non-X.509 certificate, hands
            // the decision to the platform default verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
        }
    }
}
