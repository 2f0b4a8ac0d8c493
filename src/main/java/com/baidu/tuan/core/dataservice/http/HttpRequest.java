/*
 * Declares an HTTP request's method, URL, headers, body stream, timeouts, priority and HTTPS
 * switches. DefaultHttpService reads the method, url, input, headers and httpParams, and sets the
 * last-request URL just before each send.
 */
package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.mapi.Priority;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * An HTTP request: method, headers, body and per-request settings.
 */
public interface HttpRequest extends Request {
    void addHeader(String name, String value);

    boolean autoFallbackToHttp();

    String getLastRequestUrl();

    List<NameValuePair> headers();

    HttpParams httpParams();

    InputStream input();

    String method();

    Priority priority();

    void setAutoFallbackToHttp(boolean autoFallbackToHttp);

    void setLastRequestUrl(String url);

    void setPriority(Priority priority);

    void useHttps(boolean use);
}
