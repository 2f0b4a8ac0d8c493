/*
 * Carries one request's outcome to main-thread listeners: the request, the raw response, the body
 * bytes, and an error when the second value is an ErrorInfo.
 */
package com.baidu.tuan.net.response;

import com.baidu.tuan.net.request.Request2;

import okhttp3.Response;

public class RequestResult extends ObjectPair {
    private byte[] body;
    private Request2 request;
    private Response response;

    public RequestResult(Request2 request, Response response, Object body, Object error) {
        super(body, error);
        this.request = request;
        this.response = response;

        // The bytes are copied at construction because the body is closed once the transport
        // callback returns. A read failure, a missing response or a missing body leaves body null.
        if (response != null && response.body() != null) {
            try {
                this.body = response.body().bytes();
            } catch (Exception e) {
                this.body = null;
            }
        } else {
            this.body = null;
        }
    }

    /**
     * Returns the second value only when it is an ErrorInfo; success results pass null, so they
     * return null here.
     */
    public ErrorInfo getError() {
        return this.second instanceof ErrorInfo ? (ErrorInfo) this.second : null;
    }

    public Request2 getRequest() {
        return this.request;
    }

    public byte[] getBody() {
        return this.body;
    }

    public Response getResponse() {
        return this.response;
    }
}
