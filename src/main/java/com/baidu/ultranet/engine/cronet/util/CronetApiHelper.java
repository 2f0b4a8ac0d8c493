/*
 * Converts headers between flat string arrays, with names at even indexes and values at odd ones,
 * and Cronet request builders or response infos.
 */
package com.baidu.ultranet.engine.cronet.util;

import java.util.List;
import java.util.Map;

import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

/**
 * Helpers for Cronet request and response headers
 */
public class CronetApiHelper {

    /**
     * Adds every pair except Accept-Encoding to the builder in order, Content-Length included.
     * Only when acceptsChunk is true does it return the first Content-Length value parsed as an
     * int; otherwise, or if parsing fails, it returns -1, which create in RemoteDataUploadProvider
     * treats as chunked. E.g. {"content-length","42"} gives 42 and "abc" gives -1.
     */
    public static int addAllHeader(UrlRequest.Builder reqBuilder, String[] headers,
                                   boolean acceptsChunk) {
        int contentLength = -1;
        if (headers != null) {
            if (headers.length % 2 != 0) {
                throw new IllegalArgumentException("Headers should be name & value pair");
            }
            boolean checkedForLength = false;
            for (int i = 0; i < headers.length; i += 2) {
                if (acceptsChunk && !checkedForLength &&
                        "Content-Length".equalsIgnoreCase(headers[i])) {
                    checkedForLength = true;
                    try {
                        contentLength = Integer.valueOf(headers[i + 1]);
                    } catch (NumberFormatException e) {
                        contentLength = -1;
                    }
                }
                if (!"Accept-Encoding".equalsIgnoreCase(headers[i])) // Accept-Encoding is not forwarded
                {
                    reqBuilder.addHeader(headers[i], headers[i + 1]);
                }
            }
        }

        return contentLength;
    }

    /**
     * Returns null for a missing or empty header list. Otherwise entry i lands at indexes 2i and
     * 2i+1, so three headers fill six slots.
     */
    public static String[] getHeaderAsStringArray(UrlResponseInfo responseInfo) {
        List<Map.Entry<String, String>> headers = responseInfo.getAllHeadersAsList();
        String[] strArray = null;
        if (headers != null && !headers.isEmpty()) {
            int size = headers.size();
            strArray = new String[size * 2];
            for (int i = 0; i < size; i++) {
                Map.Entry<String, String> entry = headers.get(i);
                strArray[i << 1] = entry.getKey();
                strArray[(i << 1) + 1] = entry.getValue();
            }
        }
        return strArray;
    }
}
