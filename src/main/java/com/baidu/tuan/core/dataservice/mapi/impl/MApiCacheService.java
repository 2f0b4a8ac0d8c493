/*
 * Stores response bodies as blobs with a caller-given time in one SQLite table keyed by the string
 * from key(), so a later put for the same key replaces the earlier row. exec registers the request
 * and handler in running, runs execSync on a dedicated HandlerThread, then posts to the main
 * looper, where the handler is called only if that same pair is still registered; abort only
 * removes the pair. The other reads and writes run on the caller's thread and turn exceptions into
 * a log line plus null, false, -1 or 0.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheResponse;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Response bodies in SQLite, keyed by the request's cache url. Asynchronous lookups run on the
 * cache's own thread and answer on the main thread.
 */
public class MApiCacheService implements CacheService {
    private static final String TAG = "mapi_cache";
    private static final String TABLE = "cache";

    private final SQLiteOpenHelper helper;
    private final Handler worker;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Maps each pending async lookup to its handler. exec puts the pair before posting, and the
     * main-thread callback removes it, so the callback is delivered at most once.
     */
    private final Map<Request, RequestHandler<Request, CacheResponse>> running =
            new ConcurrentHashMap<Request, RequestHandler<Request, CacheResponse>>();

    public MApiCacheService(Context context, String name) {
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // k holds the cache key, t the time passed to put or touch, and v the body. The
                // primary key on k lets put use replace as insert-or-overwrite.
                db.execSQL("CREATE TABLE " + TABLE + " (k TEXT PRIMARY KEY, t INTEGER, v BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // This thread runs the exec lookups and asyncTrimToCount in the order they were posted,
        // until close quits its looper.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    /**
     * The cache url of an mapi request, else its url.
     */
    protected String key(Request request) {
        // cacheUrl wins only when it is non-null; an MApiRequest with a null cacheUrl falls back
        // to url() like any other request.
        if (request instanceof MApiRequest && ((MApiRequest) request).cacheUrl() != null) {
            return ((MApiRequest) request).cacheUrl();
        }
        return request.url();
    }

    @Override
    public void exec(final Request request, final RequestHandler<Request, CacheResponse> handler) {
        running.put(request, handler);
        worker.post(new Runnable() {
            @Override
            public void run() {
                final CacheResponse resp = execSync(request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // remove(key, value) succeeds only if this exact handler is still mapped.
                        // After abort, or after a later exec for the same request with another
                        // handler, this callback stays silent.
                        if (!running.remove(request, handler)) {
                            return;
                        }
                        if (resp != null) {
                            handler.onRequestFinish(request, resp);
                        } else {
                            // A miss or a read error is reported as a failure whose time is -1,
                            // with no body and the message "no cache".
                            handler.onRequestFailed(request, new BlobCacheResponse(-1, null, "no cache"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean mayInterruptIfRunning) {
        // Only drops the registration; a lookup already queued still runs, but the check in exec
        // discards its result. mayInterruptIfRunning has no effect.
        running.remove(request, handler);
    }

    @Override
    public CacheResponse execSync(Request request) {
        Cursor c = null;
        try {
            // Columns are selected as t then v, so cursor index 0 is the time and 1 is the body.
            // The key is bound as an argument rather than concatenated.
            c = helper.getReadableDatabase().query(TABLE, new String[]{"t", "v"}, "k=?",
                    new String[]{key(request)}, null, null, null);
            if (c.moveToFirst()) {
                return new BlobCacheResponse(c.getLong(0), c.getBlob(1), null);
            }
        } catch (Exception e) {
            // Any exception, such as a failure to open the database, is treated as a miss.
            Log.w(TAG, "read cache failed", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    @Override
    public byte[] get(Request request) {
        CacheResponse resp = execSync(request);
        return resp == null ? null : (byte[]) resp.result();
    }

    @Override
    public long getTime(Request request) {
        CacheResponse resp = execSync(request);
        // -1 marks a miss or read error, the same time the failure response in exec carries.
        return resp == null ? -1 : resp.time();
    }

    /**
     * @param response the body (byte[]) or an HttpResponse whose result is the body
     */
    @Override
    public boolean put(Request request, Object response, long time) {
        // Only a byte[] or an HttpResponse whose result() is a byte[] is stored. Anything else,
        // including null, returns false without touching the database.
        byte[] bytes = null;
        if (response instanceof byte[]) {
            bytes = (byte[]) response;
        } else if (response instanceof HttpResponse && ((HttpResponse) response).result() instanceof byte[]) {
            bytes = (byte[]) ((HttpResponse) response).result();
        }
        if (bytes == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("k", key(request));
            values.put("t", time);
            values.put("v", bytes);
            // replace returns the new row id, or -1 on error, so >= 0 means the row was written.
            return helper.getWritableDatabase().replace(TABLE, null, values) >= 0;
        } catch (Exception e) {
            Log.w(TAG, "write cache failed", e);
            return false;
        }
    }

    @Override
    public boolean touch(Request request, long time) {
        try {
            ContentValues values = new ContentValues();
            values.put("t", time);
            // Changes only t. It returns false when no row has the key, so touch never creates an
            // entry.
            return helper.getWritableDatabase().update(TABLE, values, "k=?", new String[]{key(request)}) > 0;
        } catch (Exception e) {
            Log.w(TAG, "touch cache failed", e);
            return false;
        }
    }

    @Override
    public void remove(Request request) {
        try {
            helper.getWritableDatabase().delete(TABLE, "k=?", new String[]{key(request)});
        } catch (Exception e) {
            Log.w(TAG, "remove cache failed", e);
        }
    }

    @Override
    public void clear() {
        try {
            helper.getWritableDatabase().delete(TABLE, null, null);
        } catch (Exception e) {
            Log.w(TAG, "clear cache failed", e);
        }
    }

    /**
     * The number of entries.
     */
    @Override
    public long size() {
        try {
            // Errors also report 0, which looks the same as an empty table.
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Deletes the oldest entries beyond count.
     *
     * @return the number deleted
     */
    public int trimToCount(int count) {
        try {
            // Keeps the count rows with the largest t and deletes the rest. With 130 rows and
            // count 100, the 30 rows with the lowest t go. A negative count is clamped to 0, which
            // deletes every row.
            return helper.getWritableDatabase().delete(TABLE,
                    "k NOT IN (SELECT k FROM " + TABLE + " ORDER BY t DESC LIMIT ?)",
                    new String[]{String.valueOf(Math.max(0, count))});
        } catch (Exception e) {
            Log.w(TAG, "trim cache failed", e);
            return 0;
        }
    }

    /**
     * Runs trimToCount on the cache's thread.
     */
    public void asyncTrimToCount(final int count) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                int deleted = trimToCount(count);
                Log.i(TAG, "trim to " + count + ", " + deleted + " deleted");
            }
        });
    }

    public void close() {
        // Quitting the looper drops work still queued on it, so pending exec lookups never call
        // back.
        worker.getLooper().quit();
        helper.close();
    }
}
