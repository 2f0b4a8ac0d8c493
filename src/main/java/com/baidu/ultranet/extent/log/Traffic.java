/*
 * Holds the byte counts of one exchange in volatile fields, so one thread can write them while
 * another reads. Header and body counts start at 0. The received total starts at -1, which
 * separates "not measured" from an empty response. reset() restores both of these defaults.
 */
package com.baidu.ultranet.extent.log;

/**
 * Bytes of one exchange on the wire.
 */
public class Traffic {
    private volatile long requestHeaderBytes;
    private volatile long requestBodyBytes;
    private volatile long responseHeaderBytes;
    private volatile long responseBodyBytes;
    /**
     * -1 rather than 0, because a measured response can really be 0 bytes.
     */
    private volatile long receivedResponseTotalBytes = -1;

    public void reset() {
        // Must match the field initializers, including the -1 below, or a reused Traffic would
        // appear to have been measured.
        requestHeaderBytes = requestBodyBytes = responseHeaderBytes = responseBodyBytes = 0;
        receivedResponseTotalBytes = -1;
    }

    public long getRequestHeaderBytes() {
        return requestHeaderBytes;
    }

    public void setRequestHeaderBytes(long requestHeaderBytes) {
        this.requestHeaderBytes = requestHeaderBytes;
    }

    public long getRequestBodyBytes() {
        return requestBodyBytes;
    }

    public void setRequestBodyBytes(long requestBodyBytes) {
        this.requestBodyBytes = requestBodyBytes;
    }

    public long getResponseHeaderBytes() {
        return responseHeaderBytes;
    }

    public void setResponseHeaderBytes(long responseHeaderBytes) {
        this.responseHeaderBytes = responseHeaderBytes;
    }

    public long getResponseBodyBytes() {
        return responseBodyBytes;
    }

    public void setResponseBodyBytes(long responseBodyBytes) {
        this.responseBodyBytes = responseBodyBytes;
    }

    /**
     * Everything received for the response, -1 when not measured.
     */
    public long getReceivedResponseTotalBytes() {
        return receivedResponseTotalBytes;
    }

    public void setReceivedResponseTotalBytes(long receivedResponseTotalBytes) {
        this.receivedResponseTotalBytes = receivedResponseTotalBytes;
    }
}
