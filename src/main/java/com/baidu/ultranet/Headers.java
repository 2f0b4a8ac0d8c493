/*
 * Wraps okhttp's Headers and its builder. Every lookup passes through to the delegate, and
 * newBuilder and Builder.build move between an immutable set and an editable copy. Name lookups
 * ignore case, as okhttp's do.
 */
package com.baidu.ultranet;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Immutable HTTP headers; okhttp's Headers underneath.
 */
public final class Headers {
    final okhttp3.Headers delegate;

    Headers(okhttp3.Headers delegate) {
        this.delegate = delegate;
    }

    /**
     * @param namesAndValues name, value, name, value, ...
     */
    public static Headers of(String... namesAndValues) {
        // A null array gives empty headers; okhttp rejects an odd count or null entries.
        return new Headers(okhttp3.Headers.of(namesAndValues == null ? new String[0] : namesAndValues));
    }

    public static Headers of(Map<String, String> headers) {
        return new Headers(okhttp3.Headers.of(headers));
    }

    /**
     * The headers as name, value, name, value, ...
     */
    public static String[] asStringArray(Headers headers) {
        if (headers == null) {
            return new String[0];
        }
        // Two slots per header, in order: for headers a: 1 and b: 2 the array is [a, 1, b, 2].
        // Null headers give an empty array.
        String[] array = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            array[2 * i] = headers.name(i);
            array[2 * i + 1] = headers.value(i);
        }
        return array;
    }

    public String get(String name) {
        // okhttp returns the last value with this name, or null.
        return delegate.get(name);
    }

    public int size() {
        return delegate.size();
    }

    public String name(int index) {
        return delegate.name(index);
    }

    public String value(int index) {
        return delegate.value(index);
    }

    public Set<String> names() {
        // okhttp orders the names set case-insensitively, so "Accept" and "accept" count once.
        return delegate.names();
    }

    public List<String> values(String name) {
        return delegate.values(name);
    }

    public Map<String, List<String>> toMultimap() {
        return delegate.toMultimap();
    }

    public Builder newBuilder() {
        // The builder starts as a copy, so edits don't change these headers.
        return new Builder(delegate.newBuilder());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Headers && ((Headers) other).delegate.equals(delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public static final class Builder {
        final okhttp3.Headers.Builder delegate;

        public Builder() {
            this(new okhttp3.Headers.Builder());
        }

        Builder(okhttp3.Headers.Builder delegate) {
            this.delegate = delegate;
        }

        /**
         * @param line "name: value"
         */
        public Builder add(String line) {
            // okhttp throws IllegalArgumentException when the line has no colon.
            delegate.add(line);
            return this;
        }

        public Builder add(String name, String value) {
            delegate.add(name, value);
            return this;
        }

        public Builder set(String name, String value) {
            // Drops every header of that name before adding this one.
            delegate.set(name, value);
            return this;
        }

        public Builder removeAll(String name) {
            delegate.removeAll(name);
            return this;
        }

        public String get(String name) {
            return delegate.get(name);
        }

        public Headers build() {
            // Each build takes a snapshot of the builder, so later edits don't reach headers
            // already built.
            return new Headers(delegate.build());
        }
    }
}
