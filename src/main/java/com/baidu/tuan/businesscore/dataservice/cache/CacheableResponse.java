package com.baidu.tuan.businesscore.dataservice.cache;

import com.baidu.tuan.businesscore.dataservice.DataResponse;

/**
 * A cached body: result() is the byte[] stored, time() when it was stored (ms).
 */
public interface CacheableResponse extends DataResponse {
    long time();
}
