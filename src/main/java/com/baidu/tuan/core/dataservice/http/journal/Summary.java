/*
 * Interface for the per-exchange record of status code, protocol, redirects, route, header and
 * body byte counts, and free-form extra info. DefaultHttpService fills in the status, protocol,
 * body bytes and the size after gunzip.
 */
package com.baidu.tuan.core.dataservice.http.journal;

import java.util.List;
import java.util.Map;

/**
 * Status, protocol, traffic and route of one HTTP exchange.
 */
public interface Summary {
    Map<String, String> getExtraInfo();

    String getProtocol();

    List<String> getRedirects();

    long getRequestBodyBytes();

    long getRequestHeaderBytes();

    String getRequestRoute();

    long getResponseBodyBytes();

    /**
     * DefaultHttpService stores the length of the body array it returns here.
     */
    long getResponseGunzipBodyBytes();

    long getResponseHeaderBytes();

    int getStatusCode();

    void setExtraInfo(String key, String value);

    void setProtocol(String protocol);

    void setRedirects(List<String> redirectList);

    void setRequestBodyBytes(long requestBodyBytes);

    void setRequestHeaderBytes(long requestHeaderBytes);

    void setRequestRoute(String requestRoute);

    void setResponseBodyBytes(long responseBodyBytes);

    void setResponseGunzipBodyBytes(long responseGunzipBodyBytes);

    void setResponseHeaderBytes(long responseHeaderBytes);

    void setStatusCode(int statusCode);
}
