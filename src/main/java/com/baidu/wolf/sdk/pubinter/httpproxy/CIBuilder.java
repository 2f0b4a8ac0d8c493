/*
 * Collects headers and a filter chain for CIHttpProxyConfiguration; unset fields stay null, and
 * every build passes the same map and chain references along.
 */
package com.baidu.wolf.sdk.pubinter.httpproxy;

import java.util.Map;

public class CIBuilder {
    private Map<String, String> httpHeader;
    private CIHttpFilterChain filterChain;

    public CIBuilder setHttpHeader(Map<String, String> httpHeader) {
        this.httpHeader = httpHeader;
        return this;
    }

    public CIBuilder setFilterChain(CIHttpFilterChain filterChain) {
        this.filterChain = filterChain;
        return this;
    }

    public CIHttpProxyConfiguration build() {
        return new CIHttpProxyConfiguration(httpHeader, filterChain);
    }
}
