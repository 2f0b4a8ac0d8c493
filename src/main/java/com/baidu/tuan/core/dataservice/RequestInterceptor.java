package com.baidu.tuan.core.dataservice;

/**
 * Sees a request on the worker thread right before it goes out.
 */
public interface RequestInterceptor<Q extends Request, R extends Response> {
    void onBeforeRequest(Q req, R resp);
}
