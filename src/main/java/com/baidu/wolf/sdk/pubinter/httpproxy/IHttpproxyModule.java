package com.baidu.wolf.sdk.pubinter.httpproxy;

import android.content.Context;

/**
 * The HTTP proxy module: builders for request configurations, new filter chains, and the proxy.
 */
public interface IHttpproxyModule {

    CIBuilder getBuilder(Context context);

    /**
     * A new, empty chain each call.
     */
    CIHttpFilterChain getHttpFilterChain();

    CIHttpProxy getHttpProxy();
}
