/*
 * Process-wide bitmap cache keyed by path, shared through the synchronized getInstance; its sizes
 * are counted in bytes, not entries.
 */
package com.baidu.bainuo.component.provider.page.selectimage.memcache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The album's thumbnail cache: bitmaps by path, up to an eighth of the heap, least recently used
 * first out.
 */
public class LruMemoryCache implements MemoryCache {

    private static LruMemoryCache instance;

    private final LruCache<String, Bitmap> cache;

    private LruMemoryCache() {
        // Budget in bytes: a 256 MB heap limit gives 32 MB; the cap keeps the cast within int.
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each bitmap counts by its byte size, so size() reports bytes used.
                return value.getByteCount();
            }
        };
    }

    public static synchronized LruMemoryCache getInstance() {
        if (instance == null) {
            instance = new LruMemoryCache();
        }
        return instance;
    }

    @Override
    public Bitmap get(String id) {
        // A null id yields null here, as LruCache rejects null keys.
        return id == null ? null : cache.get(id);
    }

    @Override
    public void put(String id, Bitmap bitmap) {
        // Null ids or bitmaps are dropped silently.
        if (id != null && bitmap != null) {
            cache.put(id, bitmap);
        }
    }

    @Override
    public Bitmap remove(String id) {
        return id == null ? null : cache.remove(id);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public int size() {
        return cache.size();
    }
}
