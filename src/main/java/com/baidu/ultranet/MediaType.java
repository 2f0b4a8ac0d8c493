/*
 * Wraps okhttp's MediaType so callers see only this library's type, and hands every query,
 * equality and hash to the wrapped value.
 */
package com.baidu.ultranet;

import java.nio.charset.Charset;

/**
 * A Content-Type; parsing and charset lookup are okhttp's.
 */
public final class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    /**
     * Maps a null okhttp value to null rather than to a wrapper around nothing.
     */
    static MediaType of(okhttp3.MediaType delegate) {
        return delegate == null ? null : new MediaType(delegate);
    }

    /**
     * @return the media type, or null when the text is not one
     */
    public static MediaType parse(String string) {
        // Null input returns null at once; text that okhttp's parser rejects also comes back null
        // through of.
        return string == null ? null : of(okhttp3.MediaType.parse(string));
    }

    public String type() {
        return delegate.type();
    }

    public String subtype() {
        return delegate.subtype();
    }

    public Charset charset() {
        return delegate.charset();
    }

    public Charset charset(Charset defaultValue) {
        return delegate.charset(defaultValue);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Two wrappers are equal when their okhttp values are, which keeps equals consistent with
        // hashCode.
        return other instanceof MediaType && ((MediaType) other).delegate.equals(delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }
}
