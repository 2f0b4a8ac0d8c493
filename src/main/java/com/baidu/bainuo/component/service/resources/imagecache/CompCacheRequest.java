/*
 * Describes one image download and builds the response that serves it through a
 * CompCacheInputStream taken from the shared image cache service.
 */
package com.baidu.bainuo.component.service.resources.imagecache;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.context.webcore.ResourceResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.service.resources.BasicResourceRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 下载资源
 */
@SuppressWarnings("deprecation")
public class CompCacheRequest extends BasicResourceRequest {

    public CompCacheRequest(String url, String cacheKey, String cacheUrl,
                            List<NameValuePair> cacheHeaders) {
        super(url, cacheKey, cacheUrl, cacheHeaders);
        // Without a cache key, the request uses its own URL as the cache URL and replaces whatever
        // cacheUrl was passed in.
        if (cacheKey == null) {
            this.cacheUrl = url;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public ResourceResponse getResponse() {
        ResourceResponse response;
        // API level 21 and above use the fuller constructor with status 200, reason "cache" and a
        // Cache-Control header; older levels pass only the MIME type, the encoding and the stream.
        if (Build.VERSION.SDK_INT >= 21) {
            Map<String, String> headers = new ArrayMap<String, String>();
            headers.put("Cache-Control", "86400");
            response = new ResourceResponse(getMimeType(), "UTF-8", 200, "cache", headers,
                    ServiceManager.instance().imageCacheService().compCacheInputStream(this));
        } else {
            response = new ResourceResponse(getMimeType(), "UTF-8",
                    ServiceManager.instance().imageCacheService().compCacheInputStream(this));
        }
        return response;
    }
}
