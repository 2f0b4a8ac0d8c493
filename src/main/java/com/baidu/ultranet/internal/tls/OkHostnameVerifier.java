package com.baidu.ultranet.internal.tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Checks a server certificate's names against the host (RFC 2818); okhttp's verifier does it.
 */
public final class OkHostnameVerifier implements HostnameVerifier {
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

    private OkHostnameVerifier() {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return okhttp3.internal.tls.OkHostnameVerifier.INSTANCE.verify(host, session);
    }
}
