package com.common.volley.http;

/**
 * Receives the result of a request on the main thread.
 */
public interface IResponseListener {

    void onRequestComplete(BaseResponse response);
}
