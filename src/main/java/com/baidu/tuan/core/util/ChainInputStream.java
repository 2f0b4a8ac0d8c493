/*
 * Joins several streams end to end. Both read methods drain the current stream and, when it
 * reports end of data, move index on to the next, so each stream is read only after the ones
 * before it are used up. available() adds up what the current and later streams report, and
 * close() closes every stream, read or not.
 */
package com.baidu.tuan.core.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the given streams one after another as one stream. available() counts what is left in all
 * of them, since the HTTP layer takes it as the body length.
 */
public class ChainInputStream extends InputStream {
    private final InputStream[] streams;
    /**
     * Points at the stream being read. It only grows, so a finished stream is never read again.
     */
    private int index;

    public ChainInputStream(InputStream... streams) {
        // A null array acts as an empty chain, so reads return -1 at once.
        this.streams = streams == null ? new InputStream[0] : streams;
    }

    @Override
    public int read() throws IOException {
        while (index < streams.length) {
            int b = streams[index].read();
            if (b >= 0) {
                return b;
            }
            index++;
        }
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        while (index < streams.length) {
            int n = streams[index].read(b, off, len);
            if (n > 0) {
                return n;
            }
            index++;
        }
        return -1;
    }

    @Override
    public int available() throws IOException {
        long total = 0;
        for (int i = index; i < streams.length; i++) {
            total += streams[i].available();
        }
        // Clamped because the long sum of several int counts can exceed the int range.
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    @Override
    public void close() throws IOException {
        // Keeps going past a failure so every stream gets closed, then rethrows the first
        // exception; later ones are dropped.
        IOException first = null;
        for (InputStream in : streams) {
            try {
                in.close();
            } catch (IOException e) {
                if (first == null) {
                    first = e;
                }
            }
        }
        if (first != null) {
            throw first;
        }
    }
}
