/*
 * Holds one HTTP exchange's outcome as HttpTask builds it: the status, header pairs and body when
 * the server answered, or status 0, the headers read so far, no body and the exception when it
 * failed.
 */
package com.baidu.tuan.businesscore.dataservice.http.impl;

import com.baidu.tuan.businesscore.dataservice.http.HttpResponse;

import org.apache.http.NameValuePair;

import java.util.List;

class BasicHttpResponse implements HttpResponse {

    private final int statusCode;
    private final List<NameValuePair> headers;
    private final byte[] body;
    /**
     * Null whenever a status was read, even for a 404 or 500 answer.
     */
    private final Object error;

    BasicHttpResponse(int statusCode, List<NameValuePair> headers, byte[] body, Object error) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        this.error = error;
    }

    @Override
    public int statusCode() {
        return statusCode;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public Object result() {
        return body;
    }

    @Override
    public Object error() {
        return error;
    }
}
