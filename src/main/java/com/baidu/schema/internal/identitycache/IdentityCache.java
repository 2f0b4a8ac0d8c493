/*
 * Declares a generic key-to-value cache with clear, get and put operations.
 */
package com.baidu.schema.internal.identitycache;

public interface IdentityCache<K,V> {
    void clear();
    V getNoLock(K k);
    void putNoLock(K k, V v);
}
