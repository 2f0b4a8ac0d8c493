/*
 * Mutable description of one HTTP request (URL, method, body, headers, cookies, timeout, SSL
 * context) plus its links to a client, a dispatcher and the open connection. Cancelling
 * disconnects that connection and marks the request finished; when called from the main thread,
 * the disconnect is moved off it. Instances can be reset and returned to a shared static pool that
 * is capped at 10.
 */
package com.baidu.browser.net;

import android.os.AsyncTask;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLContext;

public class NetRequest {
    private static final String logTag = NetRequest.class.getSimpleName();
    private static final Map<String, String> EMPTY_HEADERS = Collections.emptyMap();
    private static Vector<NetRequest> pool = new Vector();

    private String url;
    private String baseUrl;
    private String userAgent;
    private byte[] body;
    private BdNet.HttpMethod method = BdNet.HttpMethod.METHOD_GET;
    /**
     * Headers and cookies start as the shared immutable empty map; addCookies swaps in a private
     * HashMap before its first write.
     */
    private Map<String, String> requestHeaders = EMPTY_HEADERS;
    private Map<String, String> cookies = EMPTY_HEADERS;
    private int timeout = 25000;
    private int retries = 0;
    private boolean cancelled;
    private boolean followRedirects = true;
    private boolean retryable = true;
    /**
     * Volatile so that the finished flag set by cancel on one thread is visible to other threads
     * reading isFinished.
     */
    private volatile boolean finished;

    private BdNet client;
    private RequestDispatcher dispatcher;
    private HttpURLConnection connection;
    private SSLContext sslContext;

    public void setMethod(BdNet.HttpMethod method) {
        this.method = method;
    }

    void setDispatcher(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setUrl(String u) {
        this.url = u;
    }

    void setConnection(HttpURLConnection conn) {
        this.connection = conn;
    }

    public void setSslContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isRetryable() {
        return this.retryable;
    }

    public synchronized void attachClient(BdNet client) {
        this.client = client;
    }

    /**
     * Resets and pools the request only while fewer than 10 are pooled; past that the request is
     * left untouched. The lock is this instance, not the pool.
     */
    public synchronized void recycle() {
        if (pool.size() < 10) {
            reset();
            pool.add(this);
        }
    }

    private void reset() {
        // cancel runs first so any open connection is disconnected before the reference is
        // cleared; finished is set back to false further down. sslContext and retryable keep their
        // values.
        cancel();
        this.url = null;
        this.baseUrl = null;
        this.userAgent = null;
        this.body = null;
        this.method = BdNet.HttpMethod.METHOD_GET;
        this.requestHeaders = EMPTY_HEADERS;
        this.cookies = EMPTY_HEADERS;
        this.timeout = 25000;
        this.retries = 0;
        this.cancelled = false;
        this.followRedirects = true;
        this.finished = false;
        this.client = null;
        this.dispatcher = null;
        this.connection = null;
    }

    void setBaseUrl(String s) {
        this.baseUrl = s;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Parses a "name=value; name=value" string into the cookie map. For example, "a=1; b=2" yields
     * a→1 and " b"→2, because spaces are not trimmed. Pieces without '=' are skipped, anything
     * after a second '=' is dropped, and repeated names overwrite. Any exception, such as one from
     * a null string, is swallowed.
     */
    public void addCookies(String str) {
        try {
            if (this.cookies == EMPTY_HEADERS) {
                this.cookies = new HashMap();
            }
            String[] cookie_parts = str.split(";");
            int i = 0;
            while (i < cookie_parts.length) {
                String[] cookie_part = cookie_parts[i].split("=");
                if (cookie_part.length >= 2) {
                    this.cookies.put(cookie_part[0], cookie_part[1]);
                }
                i++;
            }
        } catch (Exception e) {
        }
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public byte[] getBody() {
        // Returns a copy so callers cannot alter the stored body.
        return (byte[])this.body.clone();
    }

    public BdNet.HttpMethod getMethod() {
        return this.method;
    }

    public Map<String, String> getRequestHeaders() {
        return this.requestHeaders;
    }

    public Map<String, String> getCookies() {
        return this.cookies;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getRetries() {
        return this.retries;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isFollowRedirects() {
        return this.followRedirects;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void cancel() {
        // On the main thread, the blocking disconnect is handed to an AsyncTask because Android
        // disallows network work there; on any other thread it runs inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (this.connection != null) {
                new DisconnectTask().execute(this.connection);
            }
        } else {
            disconnectQuietly();
        }
        // Set even when there was no connection, so a request cancelled before it started still
        // reports finished.
        this.finished = true;
        this.connection = null;
    }

    private void disconnectQuietly() {
        try {
            if (this.connection != null) {
                this.connection.disconnect();
            }
        } catch (Exception ex) {
        }
    }

    RequestDispatcher getDispatcher() {
        return this.dispatcher;
    }

    public SSLContext getSslContext() {
        return this.sslContext;
    }

    // disconnect as background task
    private static class DisconnectTask extends AsyncTask<HttpURLConnection, Void, Void> {
        /**
         * Disconnects only the first connection passed in, ignores null or empty input and
         * swallows any exception.
         */
        protected Void disconnectInBackground(HttpURLConnection... connections) {
            try {
                if (connections != null && connections.length > 0) {
                    HttpURLConnection connection = connections[0];
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected Void doInBackground(HttpURLConnection... urlConnections) {
            return disconnectInBackground(urlConnections);
        }
    }
}
