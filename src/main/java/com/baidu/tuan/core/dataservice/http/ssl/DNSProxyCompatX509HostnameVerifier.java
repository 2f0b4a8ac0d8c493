/*
 * Hostname verifier for Apache HTTP connections that looks up the checked host through
 * DNSProxyManager.getHostsByIP and verifies the certificate against the names it returns. Each
 * verify overload tries the wrapped verifier with each mapped name, in the set's iteration order,
 * and stops at the first success. When there is no mapping, it checks the original host unchanged.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

import com.baidu.tuan.core.util.DNSProxyManager;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public class DNSProxyCompatX509HostnameVerifier extends X509HostnameVerifierProxy {

  public DNSProxyCompatX509HostnameVerifier(X509HostnameVerifier proxy) {
    super(proxy);
  }

  /**
   * Returns null when there is no DNSProxyManager instance; callers treat a null result and an
   * empty set the same way and fall back to the plain host.
   */
  private Set<String> transformHostname(String hostname) {
    DNSProxyManager dpm = DNSProxyManager.getInstance();
    Set<String> hostnames = null;
    if (dpm != null) {
      hostnames = dpm.getHostsByIP(hostname);
    }
    return hostnames;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj != null) {
      if (this == obj) {
        equal = true;
      } else if (obj instanceof DNSProxyCompatX509HostnameVerifier) {
        // Only another instance of this class can be equal, and the result then comes from the
        // parent's comparison of wrapped verifiers.
        equal = super.equals(obj);
      }
    }
    return equal;
  }

  @Override
  public void verify(String host, X509Certificate cert) throws SSLException {
    Set<String> hostnames = transformHostname(host);
    // With a non-empty mapping the original host itself is never tried; if every mapped name
    // fails, the exception from the last name tried is rethrown.
    if (hostnames != null && hostnames.size() > 0) {
      SSLException sslException = null;
      for (String hostname : hostnames) {
        try {
          super.verify(hostname, cert);
          return;
        } catch (SSLException e) {
          sslException = e;
        }
      }

      if (sslException != null) {
        throw sslException;
      }
    } else {
      super.verify(host, cert);
    }
  }

  @Override
  public void verify(String host, SSLSocket ssl) throws IOException {
    Set<String> hostnames = transformHostname(host);
    if (hostnames != null && hostnames.size() > 0) {
      IOException ioException = null;
      for (String hostname : hostnames) {
        try {
          super.verify(hostname, ssl);
          return;
        } catch (IOException e) {
          ioException = e;
        }
      }

      if (ioException != null) {
        throw ioException;
      }
    } else {
      super.verify(host, ssl);
    }
  }

  @Override
  public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
    Set<String> hostnames = transformHostname(host);
    if (hostnames != null && hostnames.size() > 0) {
      SSLException sslException = null;
      for (String hostname : hostnames) {
        try {
          super.verify(hostname, cns, subjectAlts);
          return;
        } catch (SSLException e) {
          sslException = e;
        }
      }
      if (sslException != null) {
        throw sslException;
      }
    } else {
      super.verify(host, cns, subjectAlts);
    }
  }

  @Override
  public boolean verify(String host, SSLSession session) {
    Set<String> hostnames = transformHostname(host);
    if (hostnames != null && hostnames.size() > 0) {
      for (String hostname : hostnames) {
        // The boolean form has no exception to pass on, so a mapping in which no name matches
        // yields false without trying the original host.
        if (super.verify(hostname, session)) {
          return true;
        }
      }
      return false;
    } else {
      return super.verify(host, session);
    }
  }
}
