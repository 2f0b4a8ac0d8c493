/*
 * Describes a GET for a resource whose cache identity comes from a separate cacheUrl rather than
 * the fetch URL. It also carries the expiry that the stream sets before caching and that the
 * service reads back.
 */
package com.baidu.bainuo.component.service.resources;

import com.baidu.bainuo.component.context.webcore.ResourceResponse;
import com.baidu.bainuo.component.utils.MD5Tool;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BasicResourceRequest extends BasicHttpRequest {
    protected String cacheUrl;
    protected String mimeType;

    protected String cacheKey;
    protected long expireTime;

    public BasicResourceRequest(String url, String cacheUrl, String mimeType, List<NameValuePair> headers) {
        super(url, "GET", null, headers);

        this.cacheUrl = cacheUrl;
        this.mimeType = mimeType;
    }

    /**
     * Computed once as the MD5 of cacheUrl's bytes in the platform charset and then reused; stays
     * null while cacheUrl is null.
     */
    public String getCacheKey() {
        if (cacheKey == null && cacheUrl != null) {
            cacheKey = MD5Tool.md5(cacheUrl.getBytes());
        }
        return cacheKey;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public abstract ResourceResponse getResponse();

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
