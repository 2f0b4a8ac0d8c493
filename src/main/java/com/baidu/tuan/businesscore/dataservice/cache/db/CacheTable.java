package com.baidu.tuan.businesscore.dataservice.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A key/value table in SQLite: each key holds one blob and the time it was stored.
 */
public class CacheTable {

    private final SQLiteDatabase db;
    private final String table;

    public CacheTable(SQLiteDatabase db, String table) {
        this.db = db;
        this.table = table;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                + " (k TEXT PRIMARY KEY, v BLOB, t INTEGER)");
    }

    /**
     * The stored byte[], or null when the key is absent.
     */
    public synchronized Object get(String key) {
        Cursor c = db.query(table, new String[]{"v"}, "k=?", new String[]{key}, null, null, null);
        try {
            return c.moveToFirst() ? c.getBlob(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * When the key was stored (ms), or -1 when it is absent.
     */
    public synchronized long time(String key) {
        Cursor c = db.query(table, new String[]{"t"}, "k=?", new String[]{key}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    public synchronized void put(String key, Object value, long time) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", (byte[]) value);
        values.put("t", time);
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void remove(String key) {
        db.delete(table, "k=?", new String[]{key});
    }

    /**
     * Keeps the newest count rows and returns how many were deleted.
     */
    public synchronized int trimToCount(int count) {
        return db.delete(table, "k NOT IN (SELECT k FROM " + table + " ORDER BY t DESC LIMIT ?)",
                new String[]{String.valueOf(count)});
    }
}
