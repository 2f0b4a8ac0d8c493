/*
 * Callback contract through which a BdNet client reports a request's lifecycle: start, headers,
 * progress counts, data chunks with byte counts, response status and code, errors by code,
 * retries, cancellation, finish and completion. onRetry is the only callback that returns a value.
 */
package com.baidu.browser.net;

public interface NetListener {
    void onStart(BdNet client);

    void onRequestStart(BdNet client, NetRequest request);

    void onError(BdNet client, NetRequest request, int errorCode);

    void onProgress(BdNet client, NetRequest request, int progress, int total);

    void onResponse(BdNet client, NetRequest request, BdNet.ErrorType status, int responseCode);

    void onHeaders(BdNet client, NetRequest request, BdNet.ProgressInfo headers, int responseCode);

    void onData(BdNet client, NetRequest request, byte[] data, int bytesReceived);

    void onFinish(BdNet client, NetRequest request);

    boolean onRetry(BdNet client, NetRequest request, int retryCount);

    void onCancel(BdNet client, NetRequest request);

    void onComplete(BdNet client, NetRequest request);
}
