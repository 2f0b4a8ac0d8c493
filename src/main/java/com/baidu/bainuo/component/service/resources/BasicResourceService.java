/*
 * Keeps cached resource bytes in a memory cache and a disk cache, and tracks each entry's expiry
 * (E) and last access time (T) by key (K) in an SQLite table named cacheName. Work is split over
 * two handler threads. The cache thread initializes the disk cache and saves or deletes entries,
 * and the database thread writes the table, so put, remove and clear return before their work is
 * done. The two threads feed each other: saves queue a table row, deletions queue row removal, and
 * the database thread sends keys of expired or oldest entries back for deletion. Reads run on the
 * caller's thread and only queue an access-time update.
 */
package com.baidu.bainuo.component.service.resources;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheResponse;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.util.Log;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class BasicResourceService<T extends BasicResourceRequest> implements CacheService {
    private static final String TAG = BasicResourceService.class.getSimpleName();

    /**
     * Read on caller threads as well as the cache thread; when null, disk lookups miss and size
     * falls back to memory.
     */
    protected DiskCache<T> diskLruCache;
    /**
     * get reads this field directly and never creates it, so memory lookups miss while it is null.
     */
    protected MemoryCache memoryCache;

    protected HandlerThread cacheThread;
    public CacheHandler cacheHandler;
    protected HandlerThread dbThread;
    protected DBHandler dbHandler;

    public SQLiteDatabase database;
    public String cacheName;
    /**
     * Size handed to the memory cache when memoryCache() creates it.
     */
    protected int cacheSize;
    protected Context context;

    public BasicResourceService(Context context, SQLiteDatabase db, String cacheName, int cacheSize) {
        database = db;
        this.cacheName = cacheName;
        this.cacheSize = cacheSize;

        this.context = context;

        // The disk-cache init message is queued first, so on this FIFO queue it runs before any
        // save or delete sent later.
        cacheThread = new HandlerThread("comp_image_cache");
        cacheThread.start();
        cacheHandler = new CacheHandler(cacheThread.getLooper());
        cacheHandler.sendEmptyMessage(0);

        dbThread = new HandlerThread("comp_image_db");
        dbThread.start();
        dbHandler = new DBHandler(dbThread.getLooper());

        // Runs on the constructing thread, after both handler threads exist.
        initDatabase();
    }

    @Override
    public void abort(Request request, RequestHandler<Request, CacheResponse> resultHandler, boolean abortRequest) {

    }

    @Override
    public void clear() {
        // Does not wipe the cache. It forces pending access times into the table and then deletes
        // only entries whose expiry has passed.
        Message msg = dbHandler.obtainMessage(3);
        dbHandler.sendMessage(msg);
    }

    /**
     * Performs the same expired-entry sweep as clear.
     */
    public void close() {
        clear();
    }

    public abstract BasicResourceInputStream compCacheInputStream(T request);

    @Override
    public void exec(Request request, RequestHandler<Request, CacheResponse> resultHandler) {
    }

    @Override
    public CacheResponse execSync(Request request) {
        // Answers from memory only, timestamped now; disk entries are reached through
        // queryFileCache instead.
        byte[] data = get(request);
        if (data != null && data.length != 0) {
            return new BlobCacheResponse(System.currentTimeMillis(), data, null);
        }
        return null;
    }

    @Override
    public byte[] get(Request request) {
        // Only BasicResourceRequest keys are looked up. A hit also queues an access-time update,
        // so the entry counts as recently used when the oldest quarter is chosen for eviction.
        if (request != null && request instanceof BasicResourceRequest) {
            BasicResourceRequest resourceRequest = (BasicResourceRequest) request;
            String key = resourceRequest.getCacheKey();
            if (key != null && memoryCache != null) {
                byte[] data = memoryCache.getBytes(key);
                if (data != null) {
                    Message msg = dbHandler.obtainMessage(5);
                    msg.obj = resourceRequest.getCacheKey();
                    dbHandler.sendMessage(msg);
                    
                    return data;
                }
            }
        }
        return null;
    }

    @Override
    public long getTime(Request request) {
        return -1;
    }

    /*
     * (non-Javadoc)
     * @see com.baidu.tuan.core.dataservice.cache.CacheService#put(com.baidu.tuan.core.dataservice.Request,
     * java.lang.Object, long)
     */
    @Override
    public boolean put(Request request, Object response, long time) {
        // True means the save was queued, not that it happened; the cache thread still drops it if
        // its expiry has passed by then.
        boolean bool = true;

        if (request != null && request instanceof BasicResourceRequest && response != null
                && response instanceof HttpResponse) {
            Session session = new Session(request, (HttpResponse) response);
            Message msg = cacheHandler.obtainMessage(1, session);
            cacheHandler.sendMessage(msg);
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * 查询磁盘缓存
     * 
     * @param request
     * @return
     */
    public FileInputStream queryFileCache(T request) {
        // A disk hit records the access time in the same way as a memory hit.
        FileInputStream inputStream = null;
        if (diskLruCache != null) {
            inputStream = diskLruCache.get(request);
            if (inputStream != null) {
                Message msg = dbHandler.obtainMessage(5);
                msg.obj = request.getCacheKey();
                dbHandler.sendMessage(msg);
            }
        }
        return inputStream;
    }

    @Override
    public void remove(Request request) {
        if (request != null && request instanceof BasicResourceRequest) {
            String key = ((BasicResourceRequest) request).getCacheKey();
            // Deletion is asynchronous: the cache thread removes the memory and disk copies and
            // then queues removal of the table row.
            if (!TextUtils.isEmpty(key)) {
                ArrayList<String> a = new ArrayList<>();
                a.add(key);
                Message msg = cacheHandler.obtainMessage(2, a);
                cacheHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public long size() {
        long size = 0;
        // Disk size is used whenever a disk cache exists; otherwise memory size, or 0 with
        // neither.
        if (diskLruCache != null) {
            size = diskLruCache.size(false);
        } else if (memoryCache != null) {
            size = memoryCache.size();
        }
        return size;
    }
    
    @Override
    public boolean touch(Request request, long expiredTime) {
        return false;
    }
    
    protected abstract void initDatabase();
    
    protected abstract void initDiskCache();
    
    /**
     * Synchronized so that concurrent first calls create a single memory cache sized by cacheSize.
     */
    public synchronized MemoryCache memoryCache() {
        if (memoryCache == null) {
            memoryCache = new DefaultMemoryCache(cacheSize);
        }
        return memoryCache;
    }

    /**
     * Runs on cacheThread: 0 initializes the disk cache, 1 saves a Session, and 2 deletes a list
     * of keys.
     */
    protected class CacheHandler extends Handler {
        public CacheHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                initDiskCache();
                break;
            case 1:
                saveToCache((Session) msg.obj);
                break;
            case 2:
                deleteFromCache((ArrayList<String>) msg.obj);
                break;
            default:
                break;
            }
        }

        /**
         * Removes each key from memory and disk, then queues the table rows for deletion. If the
         * disk cache then reports full, an oldest-quarter eviction is queued, and its chosen keys
         * come back here. Eviction therefore repeats in quarter rounds while the disk stays full,
         * and the check runs even for an empty key list.
         */
        private void deleteFromCache(ArrayList<String> keys) {
            if (keys != null && keys.size() > 0) {
                try {
                    MemoryCache memoryCache = BasicResourceService.this.memoryCache;
                    DiskCache<T> diskLruCache = BasicResourceService.this.diskLruCache;
                    for (String key : keys) {
                        if (memoryCache != null) {
                            memoryCache.removeBytes(key);
                        }
                        if (diskLruCache != null) {
                            diskLruCache.remove(key);
                        }
                    }

                    Message msg = dbHandler.obtainMessage(4, keys);
                    dbHandler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "---deleteFromCache---" + e.getMessage());
                }
            }

            if (diskLruCache != null && diskLruCache.isMax()) {
                Message msg = dbHandler.obtainMessage(2, keys);
                dbHandler.sendMessage(msg);
            }
        }

        /**
         * The expiry is checked again because it may pass while the message waits in the queue.
         * The table row is queued first. Bodies of at most 20 KB (20,480 bytes) also go to memory,
         * so a 30,000-byte body goes to disk only. A failure in memory is logged and skips the
         * disk write.
         */
        @SuppressWarnings({ "unchecked" })
        private void saveToCache(Session session) {
            Request request = session.request;
            if (request != null && request instanceof BasicResourceRequest) {
                BasicResourceRequest resourceRequest = (BasicResourceRequest) request;
                long expire = resourceRequest.getExpireTime();
                if (expire > System.currentTimeMillis()) {
                    ResponseExpire expireResponse = new ResponseExpire<>(resourceRequest, expire);
                    Message msg = dbHandler.obtainMessage(1, expireResponse);
                    dbHandler.sendMessage(msg);

                    String key = resourceRequest.getCacheKey();
                    byte[] data = (byte[]) session.response.result();
                    if (data != null) {
                        try {
                            if (data.length <= 20 * 1024) {
                                memoryCache().putBytes(key, data);
                            }
                            if (diskLruCache != null) {
                                diskLruCache.put((T) resourceRequest, data);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "---saveToCache---" + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on dbThread and does all table writes: 1 writes an entry's row, 2 evicts the oldest
     * quarter, 3 flushes access times and purges expired entries, 4 deletes rows by key, and 5
     * records an access.
     */
    protected class DBHandler extends Handler {
        /**
         * Pending access times by key, touched only on dbThread; a repeated key keeps its latest
         * time.
         */
        private Map<String, Long> queryTimeCache = new ArrayMap<>();

        public DBHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                replaceCache((ResponseExpire<T>) msg.obj);
                break;
            case 2:
                deleteQuarter();
                break;
            case 3:
                updateTime(true);
                queryInvalidCache();
                break;
            case 4:
                delete((ArrayList<String>) msg.obj);
                break;
            case 5:
                String key = (String) msg.obj;
                if (!TextUtils.isEmpty(key)) {
                    queryTimeCache.put(key, System.currentTimeMillis());
                }
                // Access times are batched and written only once more than 50 keys are pending,
                // that is, at the 51st distinct key.
                updateTime(false);
                break;
            default:
                break;
            }
        }

        /**
         * All deletions share one transaction; an error rolls back every one of them and is only
         * logged.
         */
        private void delete(ArrayList<String> keys) {
            if (keys != null && keys.size() > 0) {
                database.beginTransaction();

                try {
                    for (String key : keys) {
                        database.delete(cacheName, "K = ?", new String[] { key });
                    }
                    
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, "---delete---" + e.getMessage());
                } finally {
                    try {
                        database.endTransaction();
                    } catch (SQLiteException e) {
                        Log.e(TAG, "---endTransaction---" + e.getMessage());
                    }
                }
            }
        }


        /**
         * Counts the rows and takes a quarter by integer division, so 10 rows give 2 and fewer
         * than 4 give none. That many rows with the oldest T are read. Rows with T below the last
         * one read are deleted here, and the chosen keys go to the cache thread, which removes
         * their memory and disk copies and their rows.
         */
        private void deleteQuarter() {
            Cursor cursor = null;
            ArrayList<String> deleteList = null;

            try {
                cursor = database.query(cacheName, new String[] { "count(*)" }, null, null, null, null, null);
                int count = 0;
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                    cursor.close();
                    cursor = null;
                }

                count = count / 4;

                if (count > 0) {
                    cursor = database.query(cacheName, new String[] { "K", "T" }, null, null, null, null, "T",
                            String.valueOf(count));

                    if (cursor != null && cursor.moveToFirst()) {
                        String lastTime = null;
                        do {
                            if (deleteList == null) {
                                deleteList = new ArrayList<String>();
                            }
                            deleteList.add(cursor.getString(0));
                            lastTime = cursor.getString(1);
                        } while (cursor.moveToNext());

                        if (lastTime != null) {
                            database.delete(cacheName, "T < ?", new String[] { lastTime });
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "---deleteQuarter---" + e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            if (deleteList != null && deleteList.size() > 0) {
                Message msg = cacheHandler.obtainMessage(2, deleteList);
                cacheHandler.sendMessage(msg);
            }

        }

        /**
         * Keys whose expiry is at or before now are sent to the cache thread, which deletes them
         * from memory, disk and the table.
         */
        private void queryInvalidCache() {
            long currentTime = System.currentTimeMillis();
            Cursor cursor = database.query(cacheName, new String[] { "K" }, "E <= ?",
                    new String[] { String.valueOf(currentTime) }, null, null, null);
            if (cursor != null) {
                try {
                    ArrayList<String> cacheList = new ArrayList<String>();
                    while (cursor.moveToNext()) {
                        cacheList.add(cursor.getString(0));
                    }

                    if (cacheList.size() > 0) {
                        Message msg = cacheHandler.obtainMessage(2, cacheList);
                        cacheHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "---clear---" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }

        /**
         * Stores the expiry, with the current time as the first access time.
         */
        private void replaceCache(ResponseExpire<T> response) {
            if (response != null) {
                ContentValues values = new ContentValues();
                values.put("K", response.resourceRequest.getCacheKey());
                values.put("E", response.expire);
                values.put("T", System.currentTimeMillis());
                database.replace(cacheName, null, values);
            }
        }

        /**
         * Runs when forced or when more than 50 accesses are pending. In one transaction, each key
         * is taken off the map and its stored expiry is kept. When there is no row or the expiry
         * is zero, it is set to now plus 24 hours (86,400,000 ms). The row is then rewritten with
         * the recorded access time.
         */
        private void updateTime(boolean isNow) {
            if (queryTimeCache.size() > 0 && (isNow || queryTimeCache.size() > 50)) {
                database.beginTransaction();

                try {
                    String key = null;

                    Cursor cursor = null;
                    long expire = 0L;
                    
                    long expireNew = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
                    ContentValues values = null;
                    for (Iterator<String> it = queryTimeCache.keySet().iterator(); it.hasNext();) {
                        key = it.next();
                        long queryTime = queryTimeCache.get(key);
                        it.remove();
                        
                        cursor = database.query(cacheName, new String[] { "E" }, "K = ?", new String[] { key }, null,
                                null, null);

                        expire = 0L;
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    expire = cursor.getLong(0);
                                }
                            } finally {
                                cursor.close();
                            }
                        }

                        if (expire == 0) {
                            expire = expireNew;
                        }

                        values = new ContentValues();
                        values.put("K", key);
                        values.put("E", expire);
                        values.put("T", queryTime);
                        database.replace(cacheName, null, values);
                    }

                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, "---updateTime---" + e.getMessage());
                } finally {
                    try {
                        database.endTransaction();
                    } catch (SQLiteException e) {
                        Log.e(TAG, "---updateTime---" + e.getMessage());
                    }
                }
            }
        }
    }
}
