package com.baidu.ultranet.internal.http;

import com.baidu.ultranet.Headers;

/**
 * Reads header values that the library needs.
 */
public final class OkHeaders {
    private OkHeaders() {
    }

    /**
     * The Content-Length, -1 when absent or unreadable.
     */
    public static long contentLength(Headers headers) {
        String value = headers == null ? null : headers.get("Content-Length");
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
