/*
 * An immutable HTTP request built through its Builder. The Builder starts as a GET with empty
 * headers and checks each method against its body rule. build requires a URL, and the constructor
 * fills the defaults: the request itself as tag and a fresh Journal. newBuilder puts the fields
 * back into a Builder, sharing url, body, tag and journal and giving the headers a new builder.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.internal.http.HttpMethod;

import java.net.URL;
import java.util.List;

/**
 * An HTTP request. Besides okhttp's fields it carries a priority (0 idle to 4 urgent) for the
 * engines that schedule by it, and the journal that records how it went; copies made with
 * newBuilder() share the journal.
 */
public final class Request {
    private final HttpUrl url;
    private final String method;
    private final Headers headers;
    private final RequestBody body;
    private final Object tag;
    private final int priority;
    private final Journal journal;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        this.body = builder.body;
        // With no tag set, the request is its own tag, so tag() never returns null.
        this.tag = builder.tag != null ? builder.tag : this;
        this.priority = builder.priority;
        // Each built request gets a fresh Journal unless the builder carried one over from
        // newBuilder, so copies record into the original's journal.
        this.journal = builder.journal != null ? builder.journal : new Journal();
    }

    public HttpUrl url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public List<String> headers(String name) {
        return headers.values(name);
    }

    public RequestBody body() {
        return body;
    }

    public Object tag() {
        return tag;
    }

    public int priority() {
        return priority;
    }

    public Journal journal() {
        return journal;
    }

    public boolean isHttps() {
        return url.isHttps();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + ", priority=" + priority + '}';
    }

    public static class Builder {
        private HttpUrl url;
        private String method;
        private Headers.Builder headers;
        private RequestBody body;
        private Object tag;
        /**
         * The middle of the 0 to 4 range; priority() stores any int as given.
         */
        private int priority = 2;
        private Journal journal;

        public Builder() {
            this.method = "GET";
            this.headers = new Headers.Builder();
        }

        /**
         * Only the headers go into a new builder; url, body, tag and journal are shared
         * references.
         */
        private Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.body = request.body;
            this.tag = request.tag;
            this.priority = request.priority;
            this.journal = request.journal;
            this.headers = request.headers.newBuilder();
        }

        public Builder url(HttpUrl url) {
            // Rejected at once, so build's own url check only catches a builder that never
            // received one.
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        /**
         * Also takes ws: and wss: URLs, as http: and https:.
         */
        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }
            HttpUrl parsed = HttpUrl.parse(url);
            // A failed parse becomes IllegalArgumentException, and the message shows the rewritten
            // url.
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            return url(parsed);
        }

        public Builder url(URL url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            HttpUrl parsed = HttpUrl.get(url);
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            return url(parsed);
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
            // Replaces all headers set so far with a builder seeded from the given headers; a null
            // argument throws NullPointerException.
            this.headers = headers.newBuilder();
            return this;
        }

        public Builder get() {
            return method("GET", null);
        }

        public Builder head() {
            return method("HEAD", null);
        }

        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        public Builder delete(RequestBody body) {
            return method("DELETE", body);
        }

        public Builder put(RequestBody body) {
            return method("PUT", body);
        }

        public Builder patch(RequestBody body) {
            return method("PATCH", body);
        }

        /**
         * The body is checked both ways against HttpMethod: a body on a method that forbids one,
         * or no body on a method that requires one, throws IllegalArgumentException. get() and
         * head() pass null, so they succeed only where those methods need no body.
         */
        public Builder method(String method, RequestBody body) {
            if (method == null || method.length() == 0) {
                throw new IllegalArgumentException("method == null || method.length() == 0");
            }
            if (body != null && !HttpMethod.permitsRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            }
            if (body == null && HttpMethod.requiresRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            }
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * @param priority 0 (idle) to 4 (urgent); 2 by default
         */
        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Request build() {
            // The only field with no default; the method already holds GET or a value that
            // method() checked.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
