/*
 * Wraps okhttp's disk cache, with every method passing straight to it; the directory and maxSize
 * are fixed at construction.
 */
package com.baidu.ultranet;

import java.io.File;
import java.io.IOException;

/**
 * The HTTP response cache in a folder; okhttp's Cache does the work.
 */
public final class Cache {
    /**
     * Package-private, so other classes in this package can reach the okhttp cache.
     */
    final okhttp3.Cache delegate;

    public Cache(File directory, long maxSize) {
        delegate = new okhttp3.Cache(directory, maxSize);
    }

    public File directory() {
        return delegate.directory();
    }

    public long maxSize() {
        return delegate.maxSize();
    }

    public long size() throws IOException {
        return delegate.size();
    }

    public void evictAll() throws IOException {
        delegate.evictAll();
    }

    public void close() throws IOException {
        delegate.close();
    }
}
