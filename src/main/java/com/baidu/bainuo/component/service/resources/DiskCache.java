/*
 * Disk storage contract: request bodies are stored as bytes, read back as file streams, and can be
 * measured and removed.
 */
package com.baidu.bainuo.component.service.resources;

import java.io.FileInputStream;

public interface DiskCache<T extends BasicResourceRequest> {
    boolean isMax();

    long size(boolean force);

    void put(T request, byte[] bytes);

    void remove(String fileName);

    void removeAll();

    FileInputStream get(T request);
}
