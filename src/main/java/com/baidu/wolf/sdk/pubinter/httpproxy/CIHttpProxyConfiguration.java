package com.baidu.wolf.sdk.pubinter.httpproxy;

import java.util.Map;

/**
 * The headers and the response filters of a request; built by CIBuilder.
 */
public class CIHttpProxyConfiguration {
    private final Map<String, String> httpHeader;
    private final CIHttpFilterChain filterChain;

    CIHttpProxyConfiguration(Map<String, String> httpHeader, CIHttpFilterChain filterChain) {
        this.httpHeader = httpHeader;
        this.filterChain = filterChain;
    }

    /**
     * Null when none was set.
     */
    public Map<String, String> getHttpHeader() {
        return httpHeader;
    }

    /**
     * Null when none was set.
     */
    public CIHttpFilterChain getFilterChain() {
        return filterChain;
    }
}
