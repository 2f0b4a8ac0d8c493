/*
 * Declares the entry points for mapi requests: exec, with or without an interceptor, which answers
 * through a handler; abort of a running request; and execSync, which returns the answer on the
 * calling thread.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;

/**
 * Runs mapi requests.
 */
public interface MApiService {
    void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler);

    void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
            RequestInterceptor<MApiRequest, MApiResponse> interceptor);

    void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean isInterrupt);

    MApiResponse execSync(MApiRequest request);
}
