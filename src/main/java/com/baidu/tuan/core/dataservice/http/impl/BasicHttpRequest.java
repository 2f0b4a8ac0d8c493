/*
 * Mutable HTTP request: method, body stream, optional headers and params, priority, and a URL that
 * useHttps can rewrite in place. It also stores the last URL actually requested and a flag
 * allowing automatic fallback to plain HTTP. Static helpers build GET requests without a body and
 * POST requests with form parameters.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.ssl.HttpsFallbackHolder;
import com.baidu.tuan.core.dataservice.impl.BasicRequest;
import com.baidu.tuan.core.dataservice.mapi.Priority;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Basic HTTP request.
 */
public class BasicHttpRequest extends BasicRequest implements HttpRequest {

    public static final String GET = "GET";

    public static final String PUT = "PUT";

    public static final String POST = "POST";

    public static final String DELETE = "DELETE";

    public static HttpRequest httpGet(String url) {
        return new BasicHttpRequest(url, GET, null, null);
    }

    /**
     * The varargs are handed to FormInputStream as the body; no headers or params are set.
     */
    public static HttpRequest httpPost(String url, String... params) {
        return new BasicHttpRequest(url, POST, new FormInputStream(params), null);
    }

    protected String method;

    protected InputStream input;

    /**
     * Stays null until the first valid addHeader call unless a list is passed in; the passed list
     * is used and appended to directly.
     */
    private List<NameValuePair> headers;

    private HttpParams httpParams;

    // 是否自动降级的标志
    private boolean autoFallbackToHttp = false;

    private String lastUrl;

    private Priority priority = Priority.MEDIUM;

    public BasicHttpRequest(String url, String method, InputStream input) {
        this(url, method, input, null, null);
    }

    public BasicHttpRequest(String url, String method, InputStream input, List<NameValuePair> headers) {
        this(url, method, input, headers, null);
    }

    public BasicHttpRequest(String url, String method, InputStream input, List<NameValuePair> headers,
            HttpParams httpParams) {
        super(url);
        this.method = method;
        this.input = input;
        this.headers = headers;
        this.httpParams = httpParams;
    }

    @Override
    public void addHeader(String name, String value) {
        // Silently drops a header whose name or value is null or empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        if (headers == null) {
            headers = new ArrayList<NameValuePair>();
        }
        headers.add(new BasicNameValuePair(name, value));
    }

    @Override
    public boolean autoFallbackToHttp() {
        return autoFallbackToHttp;
    }

    @Override
    public String getLastRequestUrl() {
        // Falls back to the current url while no last URL has been recorded or the recorded one is
        // empty.
        return TextUtils.isEmpty(lastUrl) ? url : lastUrl;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public HttpParams httpParams() {
        return httpParams;
    }

    @Override
    public InputStream input() {
        return input;
    }

    @Override
    public String method() {
        return method;
    }

    @Override
    public Priority priority() {
        return priority;
    }

    @Override
    public void setAutoFallbackToHttp(boolean autoFallbackToHttp) {
        this.autoFallbackToHttp = autoFallbackToHttp;
    }

    @Override
    public void setLastRequestUrl(String url) {
        lastUrl = url;
    }

    @Override
    public void setPriority(Priority priority) {
        // Null resets to MEDIUM, the same default the field starts with, so priority() never
        // returns null.
        if (priority == null) {
            priority = Priority.MEDIUM;
        }
        this.priority = priority;
    }

    @Override
    public String toString() {
        return method + ": " + super.toString();
    }

    @Override
    public void useHttps(boolean use) {
        // Changes the url field itself, so later url reads, and getLastRequestUrl when nothing is
        // recorded, see the rewritten scheme.
        if (use) {
            url = HttpsFallbackHolder.transformToHttps(url);
        } else {
            url = HttpsFallbackHolder.transformToHttp(url);
        }
    }
}
