/*
 * Holds one immutable mapi answer: status code, raw bytes, parsed result, headers, an error object
 * and whether it came from the cache. getStatus and getError turn the error or result into a
 * BaseResponse2, so callers always get that type or null.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

import org.apache.http.NameValuePair;

import java.util.List;

class MapiResponseImpl implements MapiResponse {

    /**
     * Error of a 2xx answer that could not be parsed.
     */
    static final String MALFORMED_BODY = "malformed body";

    /**
     * Error of an answer whose HTTP status is not 2xx.
     */
    static final String STATUS_ERROR_BODY = "http status error";

    private final int statusCode;
    private final byte[] rawData;
    private final Object result;
    private final List<NameValuePair> headers;
    private final Object error;
    private final boolean fromCache;

    MapiResponseImpl(int statusCode, byte[] rawData, Object result, List<NameValuePair> headers,
                     Object error, boolean fromCache) {
        this.statusCode = statusCode;
        this.rawData = rawData;
        this.result = result;
        this.headers = headers;
        this.error = error;
        this.fromCache = fromCache;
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
    public String getHeader(String name) {
        if (headers != null) {
            for (NameValuePair header : headers) {
                // Header names match case-insensitively, and the first match wins; a null header
                // list or no match gives null.
                if (header.getName().equalsIgnoreCase(name)) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public Object result() {
        return result;
    }

    @Override
    public Object error() {
        return error;
    }

    @Override
    public byte[] getRawData() {
        return rawData;
    }

    @Override
    public boolean isCache() {
        return fromCache;
    }

    @Override
    public BaseResponse2 getStatus() {
        // Any error takes precedence over the result, even when a result is present too.
        if (error != null) {
            return getError();
        }
        // Without an error, only a BaseResponse2 result is returned; any other result type gives
        // null.
        return result instanceof BaseResponse2 ? (BaseResponse2) result : null;
    }

    @Override
    public BaseResponse2 getError() {
        // A null error gives null, and a BaseResponse2 error is returned as it is.
        if (error == null || error instanceof BaseResponse2) {
            return (BaseResponse2) error;
        }
        // Any other error, such as the MALFORMED_BODY or STATUS_ERROR_BODY string, becomes a fresh
        // BaseResponse2 whose code is -1.
        BaseResponse2 status = new BaseResponse2();
        status.code = -1;
        return status;
    }

    @Override
    public String toString() {
        // Example: status 200 from cache with no error and result R gives "200 (cache) R"; with an
        // error the error is printed instead of the result.
        return statusCode + (fromCache ? " (cache) " : " ") + (error != null ? error : result);
    }
}
