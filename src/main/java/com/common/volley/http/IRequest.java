/*
 * One API request: started with a result listener, with progress, retry and caching settings, and
 * cancelable.
 */
package com.common.volley.http;

import com.android.volley.RetryPolicy;

/**
 * A request of the app's HTTP API.
 */
public interface IRequest {

    void startRequest(IResponseListener listener);

    void setProgressListener(IResponseProgressListener listener);

    void setRetryPolicy(RetryPolicy retryPolicy);

    boolean shouldCache();

    void setShouldCache(boolean shouldCache);

    void cancel();

    boolean isCanceled();
}
