package com.baidu.tuan.core.dataservice;

/**
 * Callbacks of one request, delivered on the main thread.
 */
public interface RequestHandler<Q extends Request, R extends Response> {
    void onRequestStart(Q req);

    void onRequestProgress(Q req, int count, int total);

    void onRequestFinish(Q req, R resp);

    void onRequestFailed(Q req, R resp);
}
