/*
 * Wraps an Apache X509HostnameVerifier and forwards every verify overload to it, and subclasses
 * such as DNSProxyCompatX509HostnameVerifier reach the delegate through super. A null constructor
 * argument is replaced by the browser-compatible verifier from SSLSocketFactory.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

import com.baidu.ultranet.internal.Util;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class X509HostnameVerifierProxy implements X509HostnameVerifier {

  private final X509HostnameVerifier verifier;

  public X509HostnameVerifierProxy(X509HostnameVerifier proxy) {
    verifier = proxy != null ? proxy : SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj != null) {
      if (this == obj) {
        equal = true;
      } else if (obj instanceof X509HostnameVerifierProxy) {
        X509HostnameVerifierProxy proxy = (X509HostnameVerifierProxy) obj;
        // Equality depends only on the wrapped verifier, compared with Util.equal, so two proxies
        // around the same verifier are equal.
        equal = Util.equal(verifier, proxy.verifier);
      }
    }
    return equal;
  }

  @Override
  public void verify(String host, X509Certificate cert) throws SSLException {
    // The void overloads report rejection through the delegate's exception; returning normally
    // means the host was accepted.
    if (verifier != null) {
      verifier.verify(host, cert);
    }
  }

  @Override
  public void verify(String host, SSLSocket ssl) throws IOException {
    if (verifier != null) {
      verifier.verify(host, ssl);
    }
  }

  @Override
  public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
    if (verifier != null) {
      verifier.verify(host, cns, subjectAlts);
    }
  }

  @Override
  public boolean verify(String host, SSLSession session) {
    return verifier != null && verifier.verify(host, session);
  }

}
