/*
 * Serves cached mapi response bodies from a CacheTable kept in a SQLite file in the app's cache
 * directory. exec hands each lookup to a Handler on the supplied looper. There, key picks the row,
 * and the stored bytes and their time are wrapped in a CachedBody. The answer is then posted to
 * the main looper. put and trim act on the table directly, on whatever thread calls them, not
 * through the worker looper.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tuan.businesscore.dataservice.DataRequest;
import com.baidu.tuan.businesscore.dataservice.RequestListener;
import com.baidu.tuan.businesscore.dataservice.cache.CacheableResponse;
import com.baidu.tuan.businesscore.dataservice.cache.db.CacheTable;

import java.io.File;

/**
 * The mapi response cache, a SQLite table keyed by the request's url and own params. Lookups run
 * on the cache looper and answer on the main thread: onResponse with the stored body, or
 * onFailure when there is none.
 */
public class MApiCacheService {

    private final CacheTable table;
    private final Handler worker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MApiCacheService(Context context, Looper looper) {
        // Opens or creates the database on the calling thread; only lookups later run on the given
        // looper.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getCacheDir(), "mapi_cache.db"), null);
        this.table = new CacheTable(db, "mapi");
        this.worker = new Handler(looper);
    }

    static String key(DataRequest request) {
        // A BasicMapiRequest supplies its own key. Any other request is keyed by its url alone, so
        // two such requests with one url share a row.
        return request instanceof BasicMapiRequest ? ((BasicMapiRequest) request).cacheKey() : request.url();
    }

    public void exec(final DataRequest request, final RequestListener listener) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                lookup(request, listener);
            }
        });
    }

    private void lookup(final DataRequest request, final RequestListener listener) {
        String key = key(request);
        final byte[] data = (byte[]) table.get(key);
        // The time is read only on a hit; a miss gets -1, and its CachedBody then reports the
        // error "no cache".
        final CacheableResponse response = new CachedBody(data, data == null ? -1 : table.time(key));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onResponse(request, response);
                } else {
                    listener.onFailure(request, response);
                }
            }
        });
    }

    public void put(DataRequest request, byte[] data, long time) {
        // Uses the same key as lookup, so a later exec of an equal request finds this row.
        table.put(key(request), data, time);
    }

    /**
     * Keeps the newest count entries; returns how many were deleted.
     */
    public int trim(int count) {
        return table.trimToCount(count);
    }

    static class CachedBody implements CacheableResponse {
        final byte[] data;
        final long time;

        CachedBody(byte[] data, long time) {
            this.data = data;
            this.time = time;
        }

        @Override
        public Object result() {
            return data;
        }

        @Override
        public Object error() {
            return data == null ? "no cache" : null;
        }

        @Override
        public long time() {
            return time;
        }
    }
}
