/*
 * String-keyed byte array cache contract, implemented by DefaultMemoryCache with least recently
 * used eviction.
 */
package com.baidu.bainuo.component.service.resources;

import com.baidu.bainuo.component.utils.NoProguard;

public interface MemoryCache extends NoProguard {
    byte[] getBytes(String migrateFileKey);

    void putBytes(String migrateFileKey, byte[] value);

    void removeBytes(String migrateFileKey);

    int size();
}
