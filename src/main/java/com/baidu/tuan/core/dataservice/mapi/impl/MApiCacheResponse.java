/*
 * Holds a cached blob response together with a bean object. The timestamp, body and identifier go
 * to BlobCacheResponse, and the bean is kept here.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheResponse;

/**
 * A blob cache response that also holds a bean.
 */
public class MApiCacheResponse extends BlobCacheResponse {

    private Object bean;

    public MApiCacheResponse(long lastModifiedMillis, byte[] body, Object bean, Object bodyIden) {
        super(lastModifiedMillis, body, bodyIden);
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }
}
