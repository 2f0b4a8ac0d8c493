/*
 * Loads images by URL on a fixed thread pool: each load checks the two-store cache, falls back to
 * a blocking GET through its own DefaultHttpService, decodes the bytes into a Bitmap and caches
 * fresh downloads. exec tracks the request and handler in running, then posts the result to the
 * main thread, where it reaches the handler only if that pair is still tracked; abort just removes
 * the pair. Loads are reported to the statistics service when one is given.
 */
package com.baidu.tuan.core.dataservice.image.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.mapi.impl.MApiCacheService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by url into Bitmaps (ImageResponse), from its disk cache when it holds them, else
 * over HTTP. The cache keeps two stores: 1 for small images (up to 32 KiB, thumbnails) and 2 for
 * the larger ones, each trimmed on its own.
 */
public class DefaultImageService {
    private static final String TAG = "image";
    private static final int SMALL_IMAGE_BYTES = 32 * 1024;

    private final String userAgent;
    private final StatisticsService statistics;
    private final ExecutorService executor;
    private final DefaultHttpService http;
    private final MApiCacheService small;
    private final MApiCacheService large;
    private final ImageCache cache = new ImageCache();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Request, RequestHandler<Request, Response>> running =
            new ConcurrentHashMap<Request, RequestHandler<Request, Response>>();

    /**
     * @param threads how many images load at once
     */
    public DefaultImageService(Context context, String userAgent, int threads, StatisticsService statistics) {
        this.userAgent = userAgent;
        this.statistics = statistics;
        // Fewer than 1 thread is raised to 1. The same pool backs the HTTP service, but loads call
        // its execSync and so fetch on the loading thread.
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads));
        this.http = new DefaultHttpService(context, executor);
        this.small = new MApiCacheService(context, "image_cache_1.db");
        this.large = new MApiCacheService(context, "image_cache_2.db");
    }

    public CacheService cache() {
        return cache;
    }

    /**
     * Keeps the count newest images of store type (1 small, 2 large).
     */
    public void asyncTrimToCount(int type, int count) {
        (type == 2 ? large : small).asyncTrimToCount(count);
    }

    public void exec(final Request request, final RequestHandler<Request, Response> handler) {
        // Registered before onRequestStart and before the load is queued, so even a fast load
        // finds its pair.
        running.put(request, handler);
        handler.onRequestStart(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response resp = load(request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // This also clears the pair. A load aborted or replaced meanwhile is
                        // dropped: exec with handler A then B leaves B in the map, so A's load
                        // finds no A pair and stays silent while B's delivers.
                        if (!running.remove(request, handler)) {
                            return;
                        }
                        // Success is judged by the Bitmap alone; load puts a null result in every
                        // failed response.
                        if (resp.result() != null) {
                            handler.onRequestFinish(request, resp);
                        } else {
                            handler.onRequestFailed(request, resp);
                        }
                    }
                });
            }
        });
    }

    public void abort(Request request, RequestHandler<Request, Response> handler, boolean mayInterruptIfRunning) {
        // Only detaches the handler; the load itself carries on and its result is dropped.
        running.remove(request, handler);
    }

    /**
     * Runs on the caller's thread, leaving running and all handlers untouched.
     */
    public Response execSync(Request request) {
        return load(request);
    }

    private Response load(Request request) {
        byte[] bytes = cache.get(request);
        // Remembered so cache hits are neither stored again nor reported as successful loads.
        boolean fromCache = bytes != null;
        Object error = null;
        if (bytes == null) {
            BasicHttpRequest get = new BasicHttpRequest(request.url(), BasicHttpRequest.GET, null);
            if (!TextUtils.isEmpty(userAgent)) {
                get.addHeader("User-Agent", userAgent);
            }
            HttpResponse hr = http.execSync(get);
            // Needs byte data and a 2xx code: 304 gives 304 / 100 = 3 and fails with "http status
            // 304" unless the response carries its own error.
            if (hr.result() instanceof byte[] && hr.statusCode() / 100 == 2) {
                bytes = (byte[]) hr.result();
            } else {
                error = hr.error() != null ? hr.error() : "http status " + hr.statusCode();
            }
        }
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Covers failed fetches and undecodable bytes, including bytes from the cache; every such
        // failure is reported.
        if (bitmap == null) {
            if (error == null) {
                error = "not an image";
            }
            report(request, false, error.toString());
            return new ImageResponse(null, error);
        }
        // Only network downloads that decoded are stored and reported as successes.
        if (!fromCache) {
            cache.put(request, bytes, System.currentTimeMillis());
            report(request, true, null);
        }
        return new ImageResponse(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), fromCache);
    }

    private void report(Request request, boolean success, String detail) {
        if (statistics == null) {
            return;
        }
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("success", success ? "1" : "0");
        values.put("url", request.url());
        if (detail != null) {
            values.put("detail", detail);
        }
        statistics.onEventNALog("ImageLoad", success ? "success" : "fail", null, values);
    }

    /**
     * Both stores behind one cache: small bodies go to store 1, the rest to store 2.
     */
    private class ImageCache implements CacheService {
        private MApiCacheService storeOf(byte[] bytes) {
            // Boundary example: 32768 bytes go to the small store, 32769 to the large one.
            return bytes.length <= SMALL_IMAGE_BYTES ? small : large;
        }

        @Override
        public void exec(Request request, RequestHandler<Request, CacheResponse> handler) {
            // getTime is -1 for a missing entry, so a request held in neither store is sent to the
            // large store.
            if (small.getTime(request) >= 0) {
                small.exec(request, handler);
            } else {
                large.exec(request, handler);
            }
        }

        @Override
        public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean interrupt) {
            small.abort(request, handler, interrupt);
            large.abort(request, handler, interrupt);
        }

        @Override
        public CacheResponse execSync(Request request) {
            // Small store first, so a request present in both yields the small store's entry.
            CacheResponse resp = small.execSync(request);
            return resp != null ? resp : large.execSync(request);
        }

        @Override
        public byte[] get(Request request) {
            byte[] bytes = small.get(request);
            return bytes != null ? bytes : large.get(request);
        }

        @Override
        public long getTime(Request request) {
            long time = small.getTime(request);
            return time >= 0 ? time : large.getTime(request);
        }

        @Override
        public boolean put(Request request, Object response, long time) {
            if (!(response instanceof byte[])) {
                Log.w(TAG, "only image bytes are cached");
                return false;
            }
            // Writes only to the store matching the size; a copy already in the other store is
            // left there.
            return storeOf((byte[]) response).put(request, response, time);
        }

        @Override
        public boolean touch(Request request, long time) {
            // Short-circuits: the large store is touched only when the small one reports no
            // success.
            return small.touch(request, time) || large.touch(request, time);
        }

        @Override
        public void remove(Request request) {
            small.remove(request);
            large.remove(request);
        }

        @Override
        public void clear() {
            small.clear();
            large.clear();
        }

        @Override
        public long size() {
            // Sum of both stores as each reports its own size.
            return small.size() + large.size();
        }
    }
}
