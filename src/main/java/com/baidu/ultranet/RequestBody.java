/*
 * Describes an outgoing request body by its media type, byte length and a method that writes the
 * bytes into an Okio sink. The static create factories wrap a file, a string, a ByteString or a
 * byte array slice in an anonymous subclass. The string factory encodes to bytes and hands off to
 * the array factories, which check the range once, up front.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.internal.Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

public abstract class RequestBody {

    public abstract MediaType contentType();

    /**
     * Returns -1 when the length isn't known; every factory below overrides it with the exact
     * count.
     */
    public long contentLength() throws IOException {
        return -1L;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(final MediaType contentType, final File file) {
        if (file == null) throw new NullPointerException("content == null");

        return new RequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return file.length();
            }

            // Opens a fresh source on each call, so the body can be written more than once, and
            // closes it in the finally even when the copy throws.
            @Override public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }

    /**
     * The charset comes from the media type. When the type names none, UTF-8 is used and the type
     * is rebuilt to say so, e.g. "text/plain" becomes "text/plain; charset=utf-8". A null type
     * keeps UTF-8 and stays null.
     */
    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    public static RequestBody create(final MediaType contentType, final ByteString content) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() throws IOException {
                return content.size();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    public static RequestBody create(final MediaType contentType, final byte[] content,
                                     final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // A bad range is rejected here, when the body is built, rather than at write time.
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        // Holds the caller's array itself, so changes made to it before writeTo are what gets
        // sent.
        return new RequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return byteCount;
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }
}
