package com.baidu.newbridge.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the tables kept in each account's database: the account's helper, the cached table objects
 * and the row conversions of a table.
 */
public abstract class BaseDBUtil {

    private static final String TAG = "BaseDBUtil";

    /** Serializes the statements on the databases. */
    protected static final Object lock = new Object();

    /** Helper of the account whose table object was asked for last. */
    protected static MessageDatabaseHelper dbHelper;

    /** Helpers by account. */
    protected static final Map<String, MessageDatabaseHelper> helperMap = new HashMap<>();

    /** Table objects by account and table. */
    protected static final Map<String, BaseDBUtil> instanceMap = new HashMap<>();

    protected BaseDBUtil() {
    }

    /** Opens (once) the database of the account and makes it the current one. */
    protected BaseDBUtil(String ownerId) {
        synchronized (lock) {
            dbHelper = helperMap.get(ownerId);
            if (dbHelper == null) {
                dbHelper = new MessageDatabaseHelper(ownerId);
                helperMap.put(ownerId, dbHelper);
            }
        }
    }

    protected abstract String getTableName();

    protected abstract String[] getColumns();

    public abstract ContentValues toContentValues(Object model);

    public abstract Object toModel(Cursor cursor);

    protected Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        synchronized (lock) {
            return dbHelper.getDatabase().query(getTableName(), columns, selection, selectionArgs, groupBy,
                    having, orderBy);
        }
    }

    protected Cursor queryCursor(String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        return query(columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /** All rows, in the given order. */
    @SuppressWarnings("unchecked")
    protected <T> List<T> queryOrdered(String orderBy) {
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(getColumns(), null, null, null, null, orderBy);
            while (cursor != null && cursor.moveToNext()) {
                result.add((T) toModel(cursor));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "query " + getTableName(), e);
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /** The row of the id (first column), or null. */
    public Object getById(long id) {
        Cursor cursor = null;
        try {
            cursor = query(getColumns(), getColumns()[0] + "=?", new String[]{String.valueOf(id)}, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                return toModel(cursor);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "query " + getTableName(), e);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /** Writes the model over the row whose first column is key. */
    public boolean update(Object model, String key) {
        synchronized (lock) {
            return dbHelper.getDatabase().update(getTableName(), toContentValues(model), getColumns()[0] + "=?",
                    new String[]{key}) > 0;
        }
    }

    public void deleteAll() {
        synchronized (lock) {
            dbHelper.getDatabase().delete(getTableName(), null, null);
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    public static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    public static boolean getBoolean(Cursor cursor, String column) {
        return getInt(cursor, column) != 0;
    }
}
