package com.baidu.tuan.core.dataservice.mapi.impl;

import com.baidu.tuan.core.dataservice.http.impl.BasicHttpResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * An mapi answer: the HTTP status and headers, the raw body and what it was parsed into.
 */
public class BasicMApiResponse extends BasicHttpResponse implements MApiResponse {
    private final byte[] rawData;
    private final boolean isCache;
    private final long runloop;

    public BasicMApiResponse(int statusCode, byte[] rawData, Object result, List<NameValuePair> headers,
            Object error, boolean isCache, long runloop) {
        super(statusCode, result, headers, error);
        this.rawData = rawData;
        this.isCache = isCache;
        this.runloop = runloop;
    }

    /**
     * The server's message when the error is one, else a message with number -1 for any other
     * error, null on success.
     */
    @Override
    public MApiMsg message() {
        Object error = error();
        if (error instanceof MApiMsg) {
            return (MApiMsg) error;
        }
        if (error != null) {
            return new MApiMsg(-1, error.toString());
        }
        return null;
    }

    @Override
    public byte[] rawData() {
        return rawData;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public long runloop() {
        return runloop;
    }
}
