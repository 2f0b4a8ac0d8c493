/*
 * Verifies TLS host names when the name given may map back to other host names through the DNS
 * proxy. verify asks DNSProxyManager for the hosts mapped to the given name, and accepts the
 * session if the wrapped verifier accepts any one of them. With no mapping, it verifies the name
 * as given.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.tuan.core.dataservice.http.ssl.HostnameVerifierProxy;
import com.baidu.tuan.core.util.DNSProxyManager;

import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * DNS代理兼容{@link HostnameVerifier}
 */
public class DNSProxyCompatHostnameVerifier extends HostnameVerifierProxy {

    public DNSProxyCompatHostnameVerifier(HostnameVerifier verifier) {
        super(verifier);
    }

    /**
     * 根据DNSProxy转换主机IP地址
     *
     * @param hostname 主机名称
     * @return 映射的域名列表
     */
    private Set<String> transformHostname(String hostname) {
        DNSProxyManager proxyMgr = DNSProxyManager.getInstance();
        // Yields null when no manager instance exists, which sends verify down the plain path.
        return proxyMgr != null ? proxyMgr.getHostsByIP(hostname)
                : null;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o != null) {
            if (this == o) {
                equal = true;
            } else if (o instanceof DNSProxyCompatHostnameVerifier) {
                equal = super.equals(o);
            }
        }
        return equal;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        Set<String> hosts = transformHostname(s);
        // A non-empty mapping replaces the original name entirely: if no mapped host passes, the
        // result is false without s itself ever being tried.
        if (hosts != null && hosts.size() > 0) {
            for (String host : hosts) {
                if (super.verify(host, sslSession)) {
                    return true;
                }
            }
            return false;
        } else {
            return super.verify(s, sslSession);
        }
    }
}
