package com.baidu.tuan.core.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that hands every call on to the stream it wraps; subclasses supply that stream
 * lazily through wrappedInputStream().
 */
public abstract class WrapInputStream extends InputStream {
    private InputStream wrapped;

    /**
     * Builds the stream that holds the content.
     */
    protected abstract InputStream wrappedInputStream() throws IOException;

    protected synchronized InputStream inputStream() throws IOException {
        if (wrapped == null) {
            wrapped = wrappedInputStream();
        }
        return wrapped;
    }

    /**
     * Drops the current stream, so the next read builds it again from the content.
     */
    protected synchronized void invalidate() {
        wrapped = null;
    }

    @Override
    public int read() throws IOException {
        return inputStream().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return inputStream().read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return inputStream().skip(n);
    }

    @Override
    public int available() throws IOException {
        return inputStream().available();
    }

    @Override
    public void close() throws IOException {
        inputStream().close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        try {
            inputStream().mark(readlimit);
        } catch (IOException e) {
            Log.w("stream", "mark failed", e);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        inputStream().reset();
    }

    @Override
    public boolean markSupported() {
        try {
            return inputStream().markSupported();
        } catch (IOException e) {
            return false;
        }
    }
}
