/*
 * Holds the parts of a resource response and builds either the platform's WebResourceResponse or
 * the com.baidu.webkit.sdk one from them. In both converters a positive status code picks the
 * constructor that also takes the reason phrase and headers; otherwise only mime type, encoding
 * and data are passed.
 */
package com.baidu.bainuo.component.context.webcore;

import java.io.InputStream;
import java.util.Map;

/**
 * A resource the container serves to its web core instead of the network, in a form either web
 * core takes.
 */
public class ResourceResponse {

    private final String mimeType;
    private final String encoding;
    private final int statusCode;
    private final String reasonPhrase;
    private final Map<String, String> headers;
    private final InputStream data;

    public ResourceResponse(String mimeType, String encoding, InputStream data) {
        // A status of 0 makes both converters choose the three-argument form.
        this(mimeType, encoding, 0, null, null, data);
    }

    public ResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                            Map<String, String> headers, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.headers = headers;
        this.data = data;
    }

    public android.webkit.WebResourceResponse parseToWebResourceResponse() {
        // Zero or a negative status drops the reason phrase and headers from the result.
        if (statusCode > 0) {
            return new android.webkit.WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, headers, data);
        }
        return new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }

    public com.baidu.webkit.sdk.WebResourceResponse parseToBWebResourceResponse() {
        if (statusCode > 0) {
            return new com.baidu.webkit.sdk.WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase,
                    headers, data);
        }
        return new com.baidu.webkit.sdk.WebResourceResponse(mimeType, encoding, data);
    }
}
