/*
 * Contract for running HttpRequests: exec starts one asynchronously with an optional interceptor,
 * abort takes the handler exec was given, execSync blocks for the response, and close releases the
 * service.
 */
package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;

/**
 * Runs HTTP requests asynchronously (callbacks on the main thread) or synchronously.
 */
public interface HttpService {
    void exec(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler);

    void exec(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor);

    void abort(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler, boolean mayInterruptIfRunning);

    HttpResponse execSync(HttpRequest req);

    void close();
}
