/*
 * An immutable HTTP response built through its Builder. build insists on a request, a protocol and
 * a non-negative code, while message, headers, body, linked responses and journal may be left
 * unset. journal() falls back to the request's journal, so a response from RealCall, which sets
 * none, still reports the journal of the request it answers. newBuilder copies every field, with
 * the headers going into a new builder.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.extent.log.Journal;

/**
 * An HTTP response, with the journal of its exchange.
 */
public final class Response {
    private final Request request;
    private final Protocol protocol;
    private final int code;
    private final String message;
    private final Headers headers;
    private final ResponseBody body;
    private final Response networkResponse;
    private final Response cacheResponse;
    private final Response priorResponse;
    /**
     * May be null; read it through journal(), which supplies the fallback.
     */
    private final Journal journal;

    private Response(Builder builder) {
        this.request = builder.request;
        this.protocol = builder.protocol;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers.build();
        this.body = builder.body;
        this.networkResponse = builder.networkResponse;
        this.cacheResponse = builder.cacheResponse;
        this.priorResponse = builder.priorResponse;
        this.journal = builder.journal;
    }

    public Request request() {
        return request;
    }

    public Protocol protocol() {
        return protocol;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        // Codes 200 through 299 count as success; 304 and redirect codes do not.
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return header(name, null);
    }

    /**
     * Returns defaultValue only when the name has no value; header(name) passes null as that
     * default.
     */
    public String header(String name, String defaultValue) {
        String result = headers.get(name);
        return result != null ? result : defaultValue;
    }

    public ResponseBody body() {
        return body;
    }

    public Response networkResponse() {
        return networkResponse;
    }

    public Response cacheResponse() {
        return cacheResponse;
    }

    public Response priorResponse() {
        return priorResponse;
    }

    /**
     * The journal the response was built with, else its request's.
     */
    public Journal journal() {
        // Never null for a built response, because build requires a request and every Request has
        // a journal.
        return journal != null ? journal : request == null ? null : request.journal();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message + ", url="
                + (request == null ? null : request.url()) + '}';
    }

    public static class Builder {
        private Request request;
        private Protocol protocol;
        /**
         * -1 marks the code as unset, so build fails unless code() was called with zero or more.
         */
        private int code = -1;
        private String message;
        private Headers.Builder headers;
        private ResponseBody body;
        private Response networkResponse;
        private Response cacheResponse;
        private Response priorResponse;
        private Journal journal;

        public Builder() {
            headers = new Headers.Builder();
        }

        /**
         * Keeps the journal field as stored, possibly null, so the copy still falls back to its
         * request's journal.
         */
        private Builder(Response response) {
            this.request = response.request;
            this.protocol = response.protocol;
            this.code = response.code;
            this.message = response.message;
            this.headers = response.headers.newBuilder();
            this.body = response.body;
            this.networkResponse = response.networkResponse;
            this.cacheResponse = response.cacheResponse;
            this.priorResponse = response.priorResponse;
            this.journal = response.journal;
        }

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder protocol(Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder header(String name, String value) {
            headers.set(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            headers.removeAll(name);
            return this;
        }

        public Builder headers(Headers headers) {
            // Discards every header added so far and starts again from the given set.
            this.headers = headers.newBuilder();
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder networkResponse(Response networkResponse) {
            this.networkResponse = networkResponse;
            return this;
        }

        public Builder cacheResponse(Response cacheResponse) {
            this.cacheResponse = cacheResponse;
            return this;
        }

        public Builder priorResponse(Response priorResponse) {
            this.priorResponse = priorResponse;
            return this;
        }

        public Builder journal(Journal journal) {
            this.journal = journal;
            return this;
        }

        public Response build() {
            // The checks run in order, so a builder missing both request and protocol reports the
            // request.
            if (request == null) {
                throw new IllegalStateException("request == null");
            }
            if (protocol == null) {
                throw new IllegalStateException("protocol == null");
            }
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }
            return new Response(this);
        }
    }
}
