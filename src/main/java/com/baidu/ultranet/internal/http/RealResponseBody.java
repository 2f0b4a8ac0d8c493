/*
 * Reads the type and length from the headers anew on each call, and returns the source given at
 * construction. A missing Content-Type gives null, so ResponseBody.string() falls back to UTF-8. A
 * missing or unparsable Content-Length gives -1.
 */
package com.baidu.ultranet.internal.http;

import com.baidu.ultranet.Headers;
import com.baidu.ultranet.MediaType;
import com.baidu.ultranet.ResponseBody;

import okio.BufferedSource;

/**
 * A response body read from a source, typed and sized by the response's headers.
 */
public final class RealResponseBody extends ResponseBody {
    private final Headers headers;
    private final BufferedSource source;

    public RealResponseBody(Headers headers, BufferedSource source) {
        this.headers = headers;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        String contentType = headers.get("Content-Type");
        return contentType != null ? MediaType.parse(contentType) : null;
    }

    @Override
    public long contentLength() {
        return OkHeaders.contentLength(headers);
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
