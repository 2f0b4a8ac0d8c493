/*
 * Wraps the stream for images that the cache does not hold, and adds webp statistics on top of the
 * base class's fetching and caching. getDataFromUrl reports whether a webp fetch got a 2xx status.
 * If it did not, it retries once from the request's cache URL. beforeWriteToCache reports the
 * original and thumbnail sizes from the response headers.
 */
package com.baidu.bainuo.component.service.resources.imagecache;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.service.resources.BasicResourceInputStream;

import java.util.Map;

/**
 * 处理缓存没有的资源
 */
@SuppressWarnings("deprecation")
public class CompCacheInputStream extends
	BasicResourceInputStream<CompCacheRequest, ImageCacheLruService> {

	/**
	 * Header names read in beforeWriteToCache; both values must be non-empty, and the MIME type
	 * must be webp, before a size event is sent.
	 */
	public static final String HEADER_ORIGINAL_SIZE = "x-img-original-size";
	public static final String HEADER_THUMBNAIL_SIZE = "x-img-thumnail-size";

	public CompCacheInputStream(ImageCacheLruService cacheService, CompCacheRequest request) {
		super(cacheService, request);
	}

	@Override
	public boolean beforeWriteToCache(byte[] data) {
		if (cacheService != null && headers != null && headers.size() > 0) {
			String originalSize = headers.get(HEADER_ORIGINAL_SIZE);
			String thumbnailSize = headers.get(HEADER_THUMBNAIL_SIZE);
			if ("image/webp".equals(request.getMimeType()) && !TextUtils.isEmpty(originalSize) && !TextUtils.isEmpty(thumbnailSize)) {
				Map<String, Object> statParams = new ArrayMap<String, Object>();
				statParams.put("url", request.url());
				statParams.put("original_size", originalSize);
				statParams.put("thumbnail_size", thumbnailSize);
				ServiceManager.instance().statisticsService().onEvent("webp", "size", null, statParams);
			}
		}
		return true;
	}

	@Override
	protected int getDataFromUrl(String cacheUrl) {
		int res = super.getDataFromUrl(cacheUrl);
		if ("image/webp".equals(request.getMimeType())) {
			Map<String, Object> statParams = new ArrayMap<String, Object>();
			// Integer division groups the status by its hundreds: 200 or 204 give 2, so success is
			// true, while 304 gives 3 and 404 gives 4.
			statParams.put("success", res / 100 == 2);
			statParams.put("url", request.url());
			ServiceManager.instance().statisticsService().onEvent("webp", "parsed", null, statParams);
		}
		// Only a failed webp fetch with a non-empty cache URL is retried, and only once; closeAll
		// runs first, and the retry's status replaces the first result.
		if (res / 100 != 2 && "image/webp".equals(request.getMimeType())) {
			if (!TextUtils.isEmpty(request.getCacheUrl())) {
				closeAll();
				res = super.getDataFromUrl(request.getCacheUrl());
			}
		}
		return res;
	}

}
