/*
 * Holds a finished request's result and error as two fixed references that result() and error()
 * return unchanged; either one may be null.
 */
package com.baidu.tuan.core.dataservice.impl;

import com.baidu.tuan.core.dataservice.Response;

/**
 * Simple implementation of a response.
 */
public class BasicResponse implements Response {
    private final Object result;
    private final Object error;

    public BasicResponse(Object result, Object error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public Object result() {
        return result;
    }

    @Override
    public Object error() {
        return error;
    }
}
