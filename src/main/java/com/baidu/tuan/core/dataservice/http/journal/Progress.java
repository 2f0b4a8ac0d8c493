package com.baidu.tuan.core.dataservice.http.journal;

/**
 * Bytes sent and received so far, and the expected lengths (-1 when unknown).
 */
public interface Progress {
    long getReceivedBytes();

    long getRequestContentLength();

    long getResponseContentLength();

    long getSentBytes();

    void setReceivedBytes(long receivedBytes);

    void setRequestContentLength(long requestContentLength);

    void setResponseContentLength(long responseContentLength);

    void setSentBytes(long sentBytes);
}
