package com.baidu.wolf.sdk.pubinter.httpproxy;

/**
 * Sends requests: init sets the defaults (headers, filters) that every request starts from.
 */
public interface CIHttpProxy {

    void init(CIHttpProxyConfiguration configuration);

    /**
     * Posts the request's content to url and runs the response body through the filters.
     *
     * @param type        passed to every filter
     * @param tag         the caller's request object, passed to every filter
     * @param gzipRequest whether the content is sent gzipped
     */
    CIHttpResponse httpRequest(int type, Object tag, String url, IHttpRequest request, boolean gzipRequest,
                               CIHttpProxyConfiguration configuration);
}
