/*
 * Runs on HttpServiceImpl's executor. It opens an HttpURLConnection and applies timeouts, method
 * and headers, writes any body in fixed-length mode, then reads status, headers and body. Along
 * the way it posts a start event, progress events and a response or failure event. cancel() may
 * run on another thread: it sets a volatile flag, checked before each post and after each read,
 * and with interrupt it disconnects to break a blocking call.
 */
package com.baidu.tuan.businesscore.dataservice.http.impl;

import com.baidu.tuan.businesscore.dataservice.RequestListener;
import com.baidu.tuan.businesscore.dataservice.http.HttpRequest;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.net.config.SslSocketFactoryProvider;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * One request of HttpServiceImpl. Every callback is posted to the main thread and made only while
 * the task is still the one registered for its request.
 */
class HttpTask implements Runnable {

    final HttpServiceImpl service;
    final HttpRequest request;
    final RequestListener listener;
    /**
     * Once set, post() emits nothing more, so a cancelled task does not even report its failure.
     */
    private volatile boolean cancelled;
    /**
     * Stored as soon as it is opened, so that cancel(true) on another thread can disconnect it in
     * mid-transfer.
     */
    private volatile HttpURLConnection connection;

    HttpTask(HttpServiceImpl service, HttpRequest request, RequestListener listener) {
        this.service = service;
        this.request = request;
        this.listener = listener;
    }

    void cancel(boolean interrupt) {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (interrupt && conn != null) {
            conn.disconnect();
        }
    }

    @Override
    public void run() {
        // A task replaced or aborted before the executor reached it never connects.
        if (cancelled) {
            return;
        }
        post(0, 0, 0, null);
        HttpURLConnection conn = null;
        List<NameValuePair> headers = Collections.emptyList();
        try {
            conn = (HttpURLConnection) new URL(request.url()).openConnection();
            connection = conn;
            if (conn instanceof HttpsURLConnection) {
                // Presents the client certificate where the keystore could be loaded.
                ((HttpsURLConnection) conn).setSSLSocketFactory(SslSocketFactoryProvider.getInstance().getSocketFactory());
            }
            conn.setConnectTimeout(HttpServiceImpl.TIMEOUT_MS);
            conn.setReadTimeout(HttpServiceImpl.TIMEOUT_MS);
            conn.setRequestMethod(request.method());
            if (request.headers() != null) {
                for (NameValuePair header : request.headers()) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            InputStream input = request.input();
            if (input != null) {
                // Rewinds a body read by an earlier send; MapiFormInput keeps its mark at 0, so
                // reset() returns to the first byte.
                if (input.markSupported()) {
                    input.reset();
                }
                // A total of -1 keeps the upload from posting progress; the full length is needed
                // for fixed-length streaming.
                byte[] body = readAll(input, -1);
                conn.setDoOutput(true);
                if (conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            headers = new ArrayList<NameValuePair>();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped.
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new BasicNameValuePair(field.getKey(), value));
                    }
                }
            }
            // An error status still ends in a response event carrying the error stream's body; a
            // null stream gives an empty array.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // getContentLength() is -1 when the length is unknown, which turns progress off.
            byte[] body = in == null ? new byte[0] : readAll(in, conn.getContentLength());
            post(2, 0, 0, new BasicHttpResponse(status, headers, body, null));
        } catch (Exception e) {
            // A disconnect from cancel(true) surfaces here as an exception; it is not logged, and
            // post() drops the failure.
            if (!cancelled) {
                LogUtil2.warn("http", "fail " + request.url(), e);
            }
            // Headers is still the empty list unless the failure came after the response headers
            // were read.
            post(3, 0, 0, new BasicHttpResponse(0, headers, null, e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private byte[] readAll(InputStream in, int total) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked after each read, so a cancel without interrupt stops the download at the
                // next chunk.
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
                // With a total of 10000, a first read of 4096 bytes posts progress 4096 of 10000.
                if (total > 0) {
                    post(1, out.size(), total, null);
                }
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * what: 0 start, 1 progress, 2 response, 3 failure.
     */
    private void post(final int what, final int done, final int sum, final BasicHttpResponse response) {
        if (cancelled) {
            return;
        }
        service.mainHandler.post(new HttpCallbackRunnable(this, what, done, sum, response));
    }
}
