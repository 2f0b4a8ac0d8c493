/*
 * Copies streams in chunks until end of stream, reads a whole stream into a byte array or string,
 * and closes resources while ignoring errors. Byte-array results use a ByteArrayOutputStream that
 * can hand back its internal buffer without copying.
 */
package com.baidu.bainuo.component.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static final int DEFAULT_BUFFER_SIZE = 8192;
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Null is allowed, and any exception thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                ;
            }
        }

    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        copyStream(in, out, 8192);
    }

    public static void copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];

        while (true) {
            int read = in.read(buffer);
            // A read of -1 marks end of stream; only the bytes actually read are written.
            if (read == -1) {
                return;
            }

            out.write(buffer, 0, read);
        }
    }

    public static void copyStream(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        byte[] bytes = buffer;
        // A null buffer is replaced by a new 8192-byte one.
        if (buffer == null) {
            bytes = new byte[8192];
        }

        while (true) {
            int read = in.read(bytes);
            if (read == -1) {
                return;
            }

            out.write(bytes, 0, read);
        }
    }

    public static byte[] copyStreamToByteArray(InputStream in) throws IOException {
        // available() serves only as the initial capacity; 0 still works because the stream grows.
        return copyStreamToByteArray(in, in.available());
    }

    public static byte[] copyStreamToByteArray(InputStream in, int sizeHint) throws IOException {
        // Math.max keeps a negative hint from reaching the constructor.
        StreamUtils.OptimizedByteArrayOutputStream out = new StreamUtils.OptimizedByteArrayOutputStream(Math.max(0, sizeHint));
        copyStream(in, out);
        return out.toByteArray();
    }

    public static String copyStreamToString(InputStream in) throws IOException {
        return copyStreamToString(in, in.available(), "UTF-8");
    }

    public static String copyStreamToString(InputStream in, int sizeHint, String charsetName) throws IOException {
        StreamUtils.OptimizedByteArrayOutputStream out = new StreamUtils.OptimizedByteArrayOutputStream(Math.max(0, sizeHint));
        // The hint also sets the copy buffer size, with 8192 used when it is zero or less.
        if (sizeHint <= 0) {
            sizeHint = 8192;
        }

        copyStream(in, out, sizeHint);
        // Decodes straight from the internal buffer up to size(), avoiding an extra copy.
        return new String(out.getBuffer(), 0, out.size(), charsetName);
    }

    public static class OptimizedByteArrayOutputStream extends ByteArrayOutputStream {
        public OptimizedByteArrayOutputStream(int size) {
            super(size);
        }

        public byte[] getBuffer() {
            return this.buf;
        }

        // Returns the internal buffer without copying when it is exactly full.
        public synchronized byte[] toByteArray() {
            // Example: with capacity 100 and exactly 100 bytes written, the internal array itself
            // is returned and stays shared with this stream; with 50 bytes written, a 50-byte copy
            // is returned.
            return this.count == this.buf.length ? this.buf : super.toByteArray();
        }
    }
}
