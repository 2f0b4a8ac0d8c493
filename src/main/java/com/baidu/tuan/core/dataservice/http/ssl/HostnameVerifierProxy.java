/*
 * Wraps a HostnameVerifier and forwards verify to it, using the default verifier from
 * HttpsURLConnection when the constructor is given null.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

import com.baidu.ultranet.internal.Util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameVerifierProxy implements HostnameVerifier {

  private final HostnameVerifier verifier;

  public HostnameVerifierProxy(HostnameVerifier proxy) {
    verifier = proxy != null ? proxy : HttpsURLConnection.getDefaultHostnameVerifier();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj != null) {
      if (this == obj) {
        equal = true;
      } else if (obj instanceof HostnameVerifierProxy) {
        HostnameVerifierProxy proxy = (HostnameVerifierProxy) obj;
        // Two proxies are equal when Util.equal finds their wrapped verifiers equal; because the
        // check is instanceof, a subclass instance can match a plain proxy here.
        equal = Util.equal(verifier, proxy.verifier);
      }
    }
    return equal;
  }

  @Override
  public boolean verify(String host, SSLSession sslSession) {
    return verifier != null && verifier.verify(host, sslSession);
  }

}
