package com.baidu.tuan.core.dataservice.cache.impl;

import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.impl.BasicResponse;

/**
 * Simple implementation of a response.
 *
 */
public class BlobCacheResponse extends BasicResponse implements CacheResponse {

    /**
     * Cache time as given by the caller, returned unchanged by time().
     */
    private long time;

    /**
     * Construct a Response with a result and a error.
     *
     * @param result
     * @param error
     */
    public BlobCacheResponse(long time, byte[] result, Object error) {
        super(result, error);
        this.time = time;
    }

    /**
     * Cast assumes result() returns the byte array given to the constructor.
     */
    public byte[] bytes() {
        return (byte[]) result();
    }

    @Override
    public long time() {
        return time;
    }

}
