/*
 * Wraps okhttp's HttpUrl, passing every accessor to it. The of method turns a null okhttp result
 * into null, so parse, get and resolve return null instead of throwing when a text isn't a usable
 * http(s) URL.
 */
package com.baidu.ultranet;

import java.net.URI;
import java.net.URL;

/**
 * An http or https URL; parsing and encoding are okhttp's.
 */
public final class HttpUrl {
    final okhttp3.HttpUrl delegate;

    HttpUrl(okhttp3.HttpUrl delegate) {
        this.delegate = delegate;
    }

    static HttpUrl of(okhttp3.HttpUrl delegate) {
        return delegate == null ? null : new HttpUrl(delegate);
    }

    /**
     * @return the URL, or null when it is no http(s) URL
     */
    public static HttpUrl parse(String url) {
        return url == null ? null : of(okhttp3.HttpUrl.parse(url));
    }

    public static HttpUrl get(URL url) {
        return url == null ? null : of(okhttp3.HttpUrl.get(url));
    }

    public String scheme() {
        return delegate.scheme();
    }

    public boolean isHttps() {
        return delegate.isHttps();
    }

    public String host() {
        return delegate.host();
    }

    public int port() {
        // Gives the explicit port or the scheme's default, 80 for http and 443 for https.
        return delegate.port();
    }

    public static int defaultPort(String scheme) {
        // Returns -1 for any scheme other than http and https.
        return okhttp3.HttpUrl.defaultPort(scheme);
    }

    public String encodedPath() {
        // Always starts with a slash and stays percent-encoded as in the URL.
        return delegate.encodedPath();
    }

    public String encodedQuery() {
        // Null when the URL has no query part; query() gives the same text decoded.
        return delegate.encodedQuery();
    }

    public String query() {
        return delegate.query();
    }

    public String queryParameter(String name) {
        // The first decoded value with that name, or null when absent.
        return delegate.queryParameter(name);
    }

    public HttpUrl resolve(String link) {
        return of(delegate.resolve(link));
    }

    public URL url() {
        return delegate.url();
    }

    public URI uri() {
        return delegate.uri();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HttpUrl && ((HttpUrl) other).delegate.equals(delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
