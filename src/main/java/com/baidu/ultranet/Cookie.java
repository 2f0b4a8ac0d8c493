/*
 * Wraps an okhttp cookie so callers work with this package's types. parse and parseAll unwrap the
 * given HttpUrl and Headers to their okhttp delegates, and every getter and matches passes
 * straight through.
 */
package com.baidu.ultranet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP cookie (RFC 6265); parsing and matching are okhttp's.
 */
public final class Cookie {
    final okhttp3.Cookie delegate;

    /**
     * Package-private, so outside code gets cookies only through parse or parseAll.
     */
    Cookie(okhttp3.Cookie delegate) {
        this.delegate = delegate;
    }

    public static Cookie parse(HttpUrl url, String setCookie) {
        okhttp3.Cookie c = okhttp3.Cookie.parse(url.delegate, setCookie);
        // okhttp returns null for a header it can't parse or whose domain doesn't fit the url, and
        // that null passes through.
        return c == null ? null : new Cookie(c);
    }

    /**
     * The cookies of a response's Set-Cookie headers.
     */
    public static List<Cookie> parseAll(HttpUrl url, Headers headers) {
        List<okhttp3.Cookie> all = okhttp3.Cookie.parseAll(url.delegate, headers.delegate);
        // No Set-Cookie headers give an immutable empty list; otherwise the wrappers keep okhttp's
        // order in a read-only list.
        if (all.isEmpty()) {
            return Collections.emptyList();
        }
        List<Cookie> result = new ArrayList<Cookie>(all.size());
        for (okhttp3.Cookie c : all) {
            result.add(new Cookie(c));
        }
        return Collections.unmodifiableList(result);
    }

    public String name() {
        return delegate.name();
    }

    public String value() {
        return delegate.value();
    }

    public String domain() {
        return delegate.domain();
    }

    public String path() {
        return delegate.path();
    }

    public long expiresAt() {
        // Milliseconds since the epoch, as okhttp keeps it.
        return delegate.expiresAt();
    }

    public boolean persistent() {
        return delegate.persistent();
    }

    public boolean secure() {
        return delegate.secure();
    }

    public boolean httpOnly() {
        return delegate.httpOnly();
    }

    public boolean matches(HttpUrl url) {
        return delegate.matches(url.delegate);
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashing follow the okhttp cookie, so two wrappers of equal cookies are
        // equal.
        return other instanceof Cookie && ((Cookie) other).delegate.equals(delegate);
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
