/*
 * Keeps cached byte blobs in one SQLite table keyed by cache key and component id, with a last-use
 * time T and an optional expiry E, so callers can get, put, touch and remove entries and trim the
 * table by count, file size or age. Every public operation brackets its database work with retain
 * and release, which count in-flight users in ops. close sets drain, waits for that count to reach
 * zero, and then closes the statements and the database. An in-memory row count drives trimming,
 * and compiled SQL is reused through the inner Statement pool.
 */
package com.baidu.bainuo.component.service;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 接口缓存表 体积20M 超过自动删除
 */
public class CompCacheService {
    private static final String TAG = "cache";
    /**
     * 20 MiB, the database file size that trim() tries to stay under.
     */
    private static final long MAX_SIZE = 20 * 1024 * 1024L;
    /**
     * Row limit applied by trim() before the size pass.
     */
    private static final int MAX_COUNT = 800;
    private static final String PREFIX_EXT = "_";
    /**
     * Component id stored when a caller passes a null Component, so all component-less entries
     * share this id.
     */
    private static final String COMP_DEFAULT = "url";


    /*
     * 表结构
     * - K: (string) cache key (part in primary)
     * - C: (string) component id (part in primary)
     * - T: (int64) last modify timestamp
     * - E: (Int64) expire timestamp
     * - V: (object) cache data
     */
    final private AtomicInteger ops;
    /**
     * Set once by close; after that retain returns null, so every operation does nothing and
     * returns its empty result.
     */
    private boolean drain;

    private SQLiteDatabase db;
    /**
     * Reusable statement slots; each holds at most one compiled statement between uses.
     */
    private Statement queryTimeStat, deleteStat, touchStat, updateStat;
    private DatabaseUtils.InsertHelper insertHelper;
    /**
     * Column positions resolved once from insertHelper and used by insert to bind values.
     */
    private int iKey, iTime, iVal, iComp, iExpire;

    /**
     * The constructor's key prefixed with an underscore, or null when no database was given.
     */
    final private String cacheName;

    /**
     * Row count kept in memory, seeded from COUNT(*) and adjusted by insert, remove, clear and
     * trimToTime, so count() and trimming need no query.
     */
    private final AtomicInteger count = new AtomicInteger();

    /**
     * With a null db the instance is inert: cacheName stays null, no statement is built, and
     * retain returns the null db, so every operation returns early.
     */
    public CompCacheService(SQLiteDatabase db, String key) {
        this.db = db;
        ops = new AtomicInteger();
        if (db == null) {
            cacheName = null;
            return;
        }

        // The table dropped is the one named exactly key, while the one used is the prefixed name;
        // for key api, api is dropped and _api is created or kept.
        db.execSQL(String.format("DROP TABLE IF EXISTS %1$s;", key));
        cacheName = PREFIX_EXT + key;
        String createSql = "CREATE TABLE IF NOT EXISTS " + cacheName + " (";
        db.execSQL(createSql + "K TEXT, C TEXT," + "T INT8, E INT8," + "V BLOB, PRIMARY KEY (K, C));");
        // Expired rows are purged at start-up, while an E of 0 means no expiry and is kept.
        db.execSQL("DELETE FROM " + cacheName + " WHERE E>0 AND E<" + System.currentTimeMillis());
        // init count
        final Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + cacheName, null);
        try {
            if (c.moveToFirst()) {
                count.set(c.getInt(0));
            }
        } finally {
            c.close();
        }
        // init statement
        queryTimeStat = new Statement("SELECT T FROM " + cacheName + " WHERE K=? and C=?");
        deleteStat = new Statement("DELETE FROM " + cacheName + " WHERE K=? and C=?");
        touchStat = new Statement("UPDATE " + cacheName + " SET T=? WHERE K=? and C=?");
        updateStat = new Statement("UPDATE " + cacheName + " SET T=?,V=?,E=? WHERE K=? and C=?");
        // Statement objects only store their SQL here and compile on the first create.
        insertHelper = new DatabaseUtils.InsertHelper(db, cacheName);
        iKey = insertHelper.getColumnIndex("K");
        iTime = insertHelper.getColumnIndex("T");
        iVal = insertHelper.getColumnIndex("V");
        iComp = insertHelper.getColumnIndex("C");
        iExpire = insertHelper.getColumnIndex("E");
    }

    /**
     * The argument is unused; only ops is decremented, under the same monitor retain uses, so
     * close observes a consistent count.
     */
    private void release(SQLiteDatabase locked) {
        synchronized (ops) {
            ops.decrementAndGet();
        }
    }

    // to lock before use the db
    private SQLiteDatabase retain() {
        // Checking drain and incrementing under one lock means that once close has set drain, no
        // new operation can raise ops while close waits.
        synchronized (ops) {
            if (drain) {
                return null;
            }
            ops.incrementAndGet();
            return db;
        }
    }

    public void clear() {
        SQLiteDatabase locked = retain();
        if (locked != null) {
            try {
                locked.delete(cacheName, null, null);
                count.set(0);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                release(locked);
            }
        }
    }

    // this may be called again after already closed
    public synchronized void close() {
        synchronized (ops) {
            drain = true;
        }

        // Spins until every retained operation has released, which relies on each caller pairing
        // retain with release.
        while (ops.get() > 0) {
            Thread.yield();
        }
        // A repeated close, or a close on an inert instance, stops here.
        if (db == null) {
            return;
        }

        try {
            insertHelper.close();
            queryTimeStat.close();
            deleteStat.close();
            touchStat.close();
            updateStat.close();
            db.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        db = null;
    }

    public int count() {
        return count.get();
    }

    /**
     * Returns the stored blob, or null when no row matches, the row has expired or the query
     * fails; a hit also sets T to now, so recently read entries are trimmed last.
     */
    public Object get(String key, Component c) {
        SQLiteDatabase locked = retain();
        if (locked != null) {
            try {
                Cursor cursor = locked.rawQuery("SELECT V, E FROM " + cacheName + " WHERE K=? and C=?",
                        new String[]{key, c == null ? COMP_DEFAULT : c.getID()});
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    long invalid = cursor.getLong(1);
                    cursor.close();
                    // 已过期
                    if (invalid > 0 && invalid < System.currentTimeMillis()) {
                        return null;
                    }
                    SQLiteStatement stat = touchStat.create();
                    stat.bindLong(1, System.currentTimeMillis());
                    stat.bindString(2, key);
                    stat.bindString(3, c == null ? COMP_DEFAULT : c.getID());
                    // Runs the UPDATE through executeInsert; only its side effect is used.
                    stat.executeInsert();
                    touchStat.dispose(stat);
                    return data;
                } else {
                    cursor.close();
                    return null;
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                release(locked);
            }
        }
        return null;
    }

    /**
     * Returns the row's T, or -1 when no row matches (simpleQueryForLong throws) or on any other
     * error; put uses the negative value to choose insert over update.
     */
    public long getTime(String key, Component c) {
        long time = -1;
        SQLiteDatabase locked = retain();
        if (locked != null) {
            SQLiteStatement stat = null;
            try {
                stat = queryTimeStat.create();
                stat.bindString(1, key);
                stat.bindString(2, c == null ? COMP_DEFAULT : c.getID());
                time = stat.simpleQueryForLong();
            } catch (Exception ex) {
                // ignore
            } finally {
                if (stat != null) {
                    queryTimeStat.dispose(stat);
                }
                release(locked);
            }
        }
        return time;
    }

    /**
     * A duplicate key and component pair violates the primary key, so execute returns -1 and false
     * comes back with count unchanged. The helper is shared, so binding and executing run under
     * its lock.
     */
    public boolean insert(String key, Component c, long expire, byte[] data, long time) {
        SQLiteDatabase locked = retain();
        if (locked == null) {
            return false;
        }
        synchronized (insertHelper) {
            boolean result = false;
            try {
                insertHelper.prepareForInsert();
                insertHelper.bind(iKey, key);
                insertHelper.bind(iTime, time);
                insertHelper.bind(iVal, data);
                insertHelper.bind(iComp, c == null ? COMP_DEFAULT : c.getID());
                insertHelper.bind(iExpire, expire);
                long id = insertHelper.execute();
                if (id >= 0) {
                    // 返回-1说明插入失败
                    result = true;
                    count.incrementAndGet();
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                release(locked);
            }
            return result;
        }
    }

    public boolean insert(String key, Component c, byte[] data, long time) {
        return insert(key, c, 0, data, time);
    }

    /**
     * Only byte arrays are stored, and any other data returns false. An expiry of 0 keeps the row
     * with no limit, while an expiry already below now deletes any existing entry and returns
     * false.
     */
    public boolean put(String key, Component c, long expire, Object data, long time) {
        if (data instanceof byte[]) {
            if (expire > 0 && expire < System.currentTimeMillis()) {
                remove(key, c);
                return false;
            }
            // With no row found, a new one is inserted; otherwise time, value and expiry are
            // overwritten in place and count is left unchanged.
            if (getTime(key, c) < 0) {
                return insert(key, c, expire, (byte[]) data, time);
            }

            final SQLiteDatabase locked = retain();
            if (locked == null) {
                return false;
            }
            boolean result = false;
            SQLiteStatement stat = null;
            try {
                stat = updateStat.create();
                stat.bindLong(1, time);
                stat.bindBlob(2, (byte[]) data);
                stat.bindLong(3, expire);
                stat.bindString(4, key);
                stat.bindString(5, c == null ? COMP_DEFAULT : c.getID());
                long id = stat.executeInsert();
                if (id >= 0) {
                    // 返回-1说明插入失败
                    result = true;
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                if (stat != null) {
                    updateStat.dispose(stat);
                }
                release(locked);
            }
            return result;
        }
        return false;
    }

    public boolean put(String key, Component c, Object data, long time) {
        return put(key, c, 0, data, time);
    }

    /**
     * count is decremented only when the statement's result is positive.
     */
    public void remove(String key, Component c) {
        SQLiteDatabase locked = retain();
        if (locked != null) {
            SQLiteStatement stat = null;
            try {
                stat = deleteStat.create();
                stat.bindString(1, key);
                stat.bindString(2, c == null ? COMP_DEFAULT : c.getID());
                long id = stat.executeInsert();
                if (id > 0) {
                    // 返回<=0说明没删除成功
                    count.decrementAndGet();
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                if (stat != null) {
                    deleteStat.dispose(stat);
                }
                release(locked);
            }
        }
    }

    /**
     * Reports the byte length of the whole database file rather than this table alone, and 0 when
     * the cache counts no rows or the path is not a regular file.
     */
    public long size() {
        SQLiteDatabase locked = retain();
        long size = 0;
        if (locked != null) {
            if (count() == 0) {
                release(locked);
                return size;
            }
            File file = new File(locked.getPath()); // 获取db文件大小
            if (!file.isFile()) {
                release(locked);
                return size;
            }
            size = file.length();
            release(locked);
        }
        return size;
    }

    /**
     * Sets T for one entry to the given time and returns true only when the statement result is
     * positive.
     */
    public boolean touch(String key, Component c, long time) {
        boolean result = false;
        SQLiteDatabase locked = retain();
        if (locked != null) {
            SQLiteStatement stat = null;
            try {
                stat = touchStat.create();
                stat.bindLong(1, time);
                stat.bindString(2, key);
                stat.bindString(3, c == null ? COMP_DEFAULT : c.getID());
                // 返回<= 0说明没操作成功
                result = stat.executeInsert() > 0;
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                if (stat != null) {
                    touchStat.dispose(stat);
                }
                release(locked);
            }
        }
        return result;
    }

    // ************************************************************
    // 定期删除数据
    //************************************************************
    public synchronized void trim() {
        trimToCount(MAX_COUNT);
        trimToSize(MAX_SIZE);
    }

    /**
     * A size of 0 skips the size pass, because trimToSize ignores non-positive limits.
     */
    public synchronized void trim(int count, int size) {
        trimToCount(count);
        trimToSize(size);
    }

    /**
     * Example: with 1000 rows and size 800, extra is 200, the query reads the T of the row at
     * offset 200 in ascending order, and trimToTime deletes every row with a smaller T, which is
     * 200 rows when timestamps are distinct. Rows tied on that T stay, so more than size rows can
     * remain.
     */
    public synchronized int trimToCount(int size) {
        int del = 0;
        SQLiteDatabase locked = retain();
        if (locked != null) {
            int extra = count() - size;
            if (extra <= 0) {
                release(locked);
                return del;
            }
            Cursor c = null;
            try {
                c = locked.rawQuery("SELECT T FROM " + cacheName + " ORDER BY T ASC LIMIT 1 OFFSET " + extra, null);
                if (c.moveToFirst()) {
                    long lastUsed = c.getLong(0);
                    c.close();
                    // trimToTime retains again while this call still holds its own retain, so ops
                    // briefly reaches two.
                    return trimToTime(lastUsed);
                }
                c.close();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                release(locked);
            }
        }
        return del;
    }

    /**
     * While the file exceeds fileSize, the target row count is halved: 1000 rows trims to 500,
     * then 250, and so on, and the table is cleared once the target reaches one. The opening
     * retain and release only confirm that the cache is open and fileSize is positive.
     */
    public synchronized void trimToSize(long fileSize) { // 0: ignore
        SQLiteDatabase locked = fileSize > 0 ? retain() : null;
        if (locked == null) {
            return;
        }
        release(locked);
        int sz = count();
        while (sz > 0 && size() > fileSize) {
            if (sz == 1) {
                clear();
                return;
            }
            trimToCount(sz /= 2);
        }
    }

    /**
     * Deletes every row whose T is strictly below untilTime and subtracts the number deleted from
     * count.
     */
    public synchronized int trimToTime(long untilTime) { // delete caches before untilTime
        int del = 0;
        SQLiteDatabase locked = retain();
        if (locked != null) {
            try {
                del = locked.delete(cacheName, "T < " + untilTime, null);
                if (del > 0) {
                    count.addAndGet(-del);
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                release(locked);
            }
        }
        return del;
    }


    // ************************************************************
    // sql语句复用
    //************************************************************
    private class Statement {
        private final String sql;
        private SQLiteStatement stmt;

        public Statement(String sql) {
            this.sql = sql;
        }

        public void close() {
            synchronized (this) {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
        }

        public SQLiteStatement create() {
            synchronized (this) {
                if (stmt != null) {
                    SQLiteStatement res = stmt;
                    stmt = null;
                    return res;
                }
            }
            // Compiled outside the lock, so concurrent callers each get their own statement.
            return db.compileStatement(sql);
        }

        public void dispose(SQLiteStatement st) {
            synchronized (this) {
                if (stmt == null) {
                    stmt = st;
                    return;
                }
            }
            st.close();
        }
    }
}
