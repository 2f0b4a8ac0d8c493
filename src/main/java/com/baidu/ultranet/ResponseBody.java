/*
 * Wraps a response body whose subclasses supply a media type, a length and a BufferedSource.
 * byteStream, bytes and string all read from source(). bytes() reads everything, closes the source
 * and checks the result against contentLength. string() decodes those bytes with the media type's
 * charset, falling back to UTF-8. The create factories wrap a byte array, a string or any source
 * in an anonymous body that returns exactly what it was given.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.internal.Util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

/**
 * The body of a response, read once from its source.
 */
public abstract class ResponseBody implements Closeable {

    public abstract MediaType contentType();

    /**
     * -1 when unknown.
     */
    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    public final byte[] bytes() throws IOException {
        long contentLength = contentLength();
        // Refuses a length that a byte array cannot hold before reading anything; an unknown
        // length (-1) passes this check.
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException("Cannot buffer entire body for content length: " + contentLength);
        }
        BufferedSource source = source();
        byte[] bytes;
        try {
            bytes = source.readByteArray();
        } finally {
            // The source is closed even when the read fails, so after bytes() the body is spent.
            Util.closeQuietly(source);
        }
        // With a known length, such as 100 declared but 80 read, the mismatch throws instead of
        // returning a short body.
        if (contentLength != -1 && contentLength != bytes.length) {
            throw new IOException("Content-Length (" + contentLength + ") and stream length ("
                    + bytes.length + ") disagree");
        }
        return bytes;
    }

    public final String string() throws IOException {
        MediaType contentType = contentType();
        Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
        return new String(bytes(), charset.name());
    }

    @Override
    public void close() {
        Util.closeQuietly(source());
    }

    public static ResponseBody create(MediaType contentType, byte[] content) {
        Buffer buffer = new Buffer().write(content);
        return create(contentType, content.length, buffer);
    }

    public static ResponseBody create(MediaType contentType, String content) {
        Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
        Buffer buffer = new Buffer().writeString(content, charset);
        // The length is the encoded byte count, not content.length(): in UTF-8 "é" is one char but
        // 2 bytes.
        return create(contentType, buffer.size(), buffer);
    }

    public static ResponseBody create(final MediaType contentType, final long contentLength,
            final BufferedSource content) {
        // A null source is rejected here, at creation, not at the first read.
        if (content == null) {
            throw new NullPointerException("source == null");
        }
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public BufferedSource source() {
                return content;
            }
        };
    }
}
