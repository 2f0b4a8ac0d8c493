package com.baidu.schema.internal.identitycache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The rule lookups' cache: a map that takes concurrent gets and puts without a lock of its own.
 */
public class IdentitycacheObject<K, V> implements IdentityCache<K, V> {

    private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<K, V>();

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public V getNoLock(K k) {
        return k == null ? null : map.get(k);
    }

    @Override
    public void putNoLock(K k, V v) {
        if (k != null && v != null) {
            map.put(k, v);
        }
    }
}
