/*
 * Runs one library Request once through okhttp and converts the result back. execute builds an
 * okhttp request with toOkHttp, tagged with the request's Journal so that JournalEventListener
 * records into it. It then runs okhttp's call synchronously, and fromOkHttp builds the library
 * Response and writes any redirect chain to the same journal. cancel may arrive from another
 * thread before or during execute.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.extent.log.Journal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * A call that okhttp's Call runs: the request goes over as an okhttp request carrying its journal,
 * and okhttp's response comes back as the library's.
 */
final class RealCall implements Call {
    private final OkHttpClient client;
    private final Request request;
    /**
     * Guarded by this object's lock; isExecuted reads it under the same lock.
     */
    private boolean executed;
    private volatile boolean canceled;
    /**
     * Null until execute creates okhttp's call, so a cancel that comes earlier only sets the flag.
     */
    private volatile okhttp3.Call call;

    RealCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response execute() throws IOException {
        // The check and the set share one lock, so two threads cannot both pass; a second execute
        // throws IllegalStateException.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        okhttp3.Call c = client.delegate().newCall(toOkHttp(request));
        // The call is published before canceled is read, while cancel writes canceled before
        // reading call. Because both fields are volatile, a cancel racing this code is seen by at
        // least one side, so okhttp's call is canceled either way.
        call = c;
        if (canceled) {
            c.cancel();
        }
        Journal journal = request.journal();
        // Stamped before okhttp runs, so the start reflects when execute began; the listener's
        // callStart then keeps this value.
        if (journal.timeline().getStartMillis() <= 0) {
            journal.timeline().setStartMillis(System.currentTimeMillis());
        }
        okhttp3.Response response = c.execute();
        return fromOkHttp(request, response);
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    private static okhttp3.Request toOkHttp(Request request) {
        // The Journal tag is what the listener factory looks up to pick a recording listener.
        okhttp3.Request.Builder b = new okhttp3.Request.Builder()
                .url(request.url().delegate)
                .headers(request.headers().delegate)
                .tag(Journal.class, request.journal());
        final RequestBody body = request.body();
        okhttp3.RequestBody okBody = null;
        if (body != null) {
            // Adapts the body lazily: okhttp asks for type, length and bytes when it sends, and
            // each request goes to the library body.
            okBody = new okhttp3.RequestBody() {
                @Override
                public okhttp3.MediaType contentType() {
                    MediaType type = body.contentType();
                    return type == null ? null : type.delegate;
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink);
                }
            };
        }
        return b.method(request.method(), okBody).build();
    }

    private static Response fromOkHttp(Request request, okhttp3.Response response) {
        final okhttp3.ResponseBody body = response.body();
        List<String> redirects = new ArrayList<String>();
        // Walks back from the final response and inserts at the front, so the list runs oldest
        // first. For A redirected to B and then to C, the loop yields [A, B]; removing A and
        // appending C gives [B, C], each URL the call moved to after the original.
        for (okhttp3.Response prior = response.priorResponse(); prior != null; prior = prior.priorResponse()) {
            redirects.add(0, prior.request().url().toString());
        }
        // Without redirects, the journal's redirect list is left untouched.
        if (!redirects.isEmpty()) {
            redirects.remove(0);
            redirects.add(response.request().url().toString());
            request.journal().setRedirects(redirects);
        }
        Response.Builder b = new Response.Builder()
                .request(request)
                .protocol(Protocol.of(response.protocol()))
                .code(response.code())
                .message(response.message())
                .headers(new Headers(response.headers()));
        if (body != null) {
            // The wrapper hands out okhttp's own source, so reading it consumes okhttp's response
            // stream.
            b.body(new ResponseBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.of(body.contentType());
                }

                @Override
                public long contentLength() {
                    return body.contentLength();
                }

                @Override
                public BufferedSource source() {
                    return body.source();
                }
            });
        }
        return b.build();
    }
}
