/*
 * Sends each request as a POST through HttpURLConnection, optionally gzipping the body, and
 * returns the status code with whatever the filter chain made of the response stream. Headers come
 * from two configurations: the defaults that init stores and the one passed with the call, which
 * wins on duplicate keys. The filter chain is taken whole from one of the two, the per-call one
 * first. getHttpProxy hands out this same object, so the defaults are shared by every request the
 * module sends. Any exception turns into a response with code -1 and a null body, and the
 * connection is disconnected on every path.
 */
package com.baidu.wolf.sdk.httpproxy.core;

import android.content.Context;
import android.util.Log;

import com.baidu.wolf.sdk.pubinter.httpproxy.CIBuilder;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIHttpFilterChain;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIHttpProxy;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIHttpProxyConfiguration;
import com.baidu.wolf.sdk.pubinter.httpproxy.CIHttpResponse;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpRequest;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpSession;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpproxyModule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The HTTP proxy module that ModuleProvider loads when no module jar is installed: POSTs through
 * HttpURLConnection and runs the response body through the request's filters.
 */
public class HttpProxyModule implements IHttpproxyModule, CIHttpProxy {
    private static final String TAG = HttpProxyModule.class.getSimpleName();
    /**
     * Applied to both the connect and the read timeout: 30 seconds each.
     */
    private static final int TIMEOUT_MILLIS = 30000;
    /**
     * Built with neither headers nor chain, so both getters return null until init stores
     * something; the null checks in httpRequest rely on this.
     */
    private CIHttpProxyConfiguration defaults = new CIBuilder().build();

    @Override
    public CIBuilder getBuilder(Context context) {
        return new CIBuilder();
    }

    @Override
    public CIHttpFilterChain getHttpFilterChain() {
        return new CIHttpFilterChain();
    }

    @Override
    public CIHttpProxy getHttpProxy() {
        return this;
    }

    @Override
    public void init(CIHttpProxyConfiguration configuration) {
        // A null configuration keeps the current defaults instead of clearing them.
        if (configuration != null) {
            defaults = configuration;
        }
    }

    @Override
    public CIHttpResponse httpRequest(int type, Object tag, final String url, IHttpRequest request,
                                      boolean gzipRequest, CIHttpProxyConfiguration configuration) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Defaults go in first and per-call headers after, so a per-call value replaces a
            // default one; e.g. defaults {A: 1} and call {A: 2} send A: 2.
            Map<String, String> headers = new HashMap<String, String>();
            if (defaults.getHttpHeader() != null) {
                headers.putAll(defaults.getHttpHeader());
            }
            if (configuration != null && configuration.getHttpHeader() != null) {
                headers.putAll(configuration.getHttpHeader());
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Entries whose value is null are left out of the request.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A null request sends an empty body, which is still written and gzipped like any
            // other.
            byte[] content = request == null ? new byte[0] : request.getHttpContent();
            if (gzipRequest) {
                // Set before getOutputStream, which connects; request properties cannot be changed
                // once the connection is made.
                connection.setRequestProperty("Content-Encoding", "gzip");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(zipped);
                gzip.write(content);
                // Closing the gzip stream writes its trailer, so the bytes are taken only
                // afterwards.
                gzip.close();
                content = zipped.toByteArray();
            }
            OutputStream out = connection.getOutputStream();
            out.write(content);
            out.close();

            final int code = connection.getResponseCode();
            // For codes of 400 and above getInputStream throws, so the error stream is read
            // instead; it can be null when the server sent no body.
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // Only one chain runs: the call's own if it has one, else the default; the two are
            // never combined.
            CIHttpFilterChain chain = configuration != null && configuration.getFilterChain() != null
                    ? configuration.getFilterChain() : defaults.getFilterChain();
            Object received = body;
            if (chain != null && body != null) {
                // IHttpSession declares no methods, so an empty anonymous instance is all a filter
                // gets.
                received = chain.doFilter(type, tag, new IHttpSession() {
                }, body);
            }
            if (body != null) {
                // The stream is closed right after filtering, so filters have to consume what they
                // need before returning.
                body.close();
            }
            return new CIHttpResponse(code, received);
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + url, e);
            // Malformed URLs, connection and write errors and exceptions thrown by filters all end
            // up here.
            return new CIHttpResponse(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
