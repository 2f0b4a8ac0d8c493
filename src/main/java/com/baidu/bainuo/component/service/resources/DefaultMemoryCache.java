/*
 * Keeps resource bytes in memory keyed by URL and evicts the least recently used entries once
 * their total byte length passes the capacity.
 */
package com.baidu.bainuo.component.service.resources;

import android.support.v4.util.LruCache;

/**
 * 内存缓存：按字节数计算大小的 LruCache
 */
public class DefaultMemoryCache implements MemoryCache {

    private LruCache<String, byte[]> lruCache;

    /**
     * The size is a byte budget, because each entry is weighed by its array length.
     */
    public DefaultMemoryCache(int size) {
        lruCache = new LruCache<String, byte[]>(size) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value != null ? value.length : super.sizeOf(key, value);
            }
        };
    }

    @Override
    public byte[] getBytes(String url) {
        return lruCache.get(url);
    }

    @Override
    public void putBytes(String url, byte[] value) {
        lruCache.put(url, value);
    }

    @Override
    public void removeBytes(String url) {
        lruCache.remove(url);
    }


    @Override
    public int size() {
        // Total bytes held, not the number of entries.
        return lruCache.size();
    }
}
