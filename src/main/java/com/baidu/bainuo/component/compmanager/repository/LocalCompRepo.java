/*
 * Keeps components in a SQLite table named by the local config, with the in-memory cache of
 * CacheCompRepo in front of it. Reads try the cache first, fall back to a query, and cache what
 * they load. Writes and deletes hit the database first and change the cache only after that
 * succeeds. The Safe variants turn any exception into null or false, and open times are recorded
 * so that clearUp can purge stale components.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.bainuo.component.config.LocalConfigService;

import java.util.ArrayList;
import java.util.List;

/**
 * 以本地Sqlite数据库方式持久化<code>Component</code><br>
 * 同时，内部以{@code CacheCompRepo}的形式实现仓库的缓存，从
 * 缓存中检索组件，查不到，才从本地数据库中查找
 */
public class LocalCompRepo extends CacheCompRepo {

    private static String TAG = "comp_repo";

    private CompDBHelp dbOpenHelper;
    private String compsDBName;
    private Context context;
    private LocalConfigService configService;

    /**
     * 组件存储库的构造方法
     *
     * @param context
     *          运行环境上下文
     * @param configService
     *          本地配置服务
     */
    public LocalCompRepo(Context context, LocalConfigService configService) {
        this.context = context;
        // compsDBName is used as the table name in every query below and is also handed to the
        // helper.
        compsDBName = configService.getLocalString("comp_db_name");
        dbOpenHelper = new CompDBHelp(compsDBName, context, 2);
        this.configService = configService;
    }

    /**
     * 根据指定的时间，移除掉指定时间之前的组件
     *
     * @param aliveTime
     *          组件离线删除的时间设定
     * @return
     *          被删除的组件id列表
     */
    public ArrayList<String> clearUp(long aliveTime) {
        ArrayList<String> clearCompIds = null;
        SQLiteDatabase db = null;
        try {
            db = dbOpenHelper.getWritableDatabase();
            // The removal runs in one transaction. endTransaction in the finally block commits
            // only if setTransactionSuccessful was reached, and rolls back otherwise.
            db.beginTransaction();
            clearCompIds = dbOpenHelper.clearComponent(db, aliveTime);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // Cache entries are dropped only for the ids the helper reported as removed, which keeps
        // the cache in step with the table.
        if (clearCompIds != null && clearCompIds.size() > 0 && getAllCache() != null) {
            for (String id : clearCompIds) {
                removeCache(id);
            }
        }
        return clearCompIds;
    }

    /**
     * @see {@code CompRepo#getAllComps()}
     */
    @Override
    public List<Component> getAllComps() throws CompConvertException {
        // A non-empty cache is returned as is; an empty cache list triggers a full table read.
        List<Component> list = getAllCache();
        if (list != null && !list.isEmpty()) {
            return list;
        }
        list = new ArrayList<Component>();

        String sql = "SELECT * FROM " + compsDBName;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();

            do {
                Component cp = dbOpenHelper.convert(cursor);
                if (cp != null) {
                    list.add(cp);
                }
            } while (cursor.moveToNext());

            // The loaded list is handed to the cache so that the next call can return it without a
            // query.
            cache(list);
        } catch (Exception e) {
            // Any SQLite or conversion error surfaces as CompConvertException, and nothing is
            // cached in that case.
            throw new CompConvertException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    @Override
    public List<Component> getAllCompsSafe() {
        List<Component> list = null;
        try {
            list = getAllComps();
        } catch (Exception e) {
        }

        return list;
    }

    @Override
    public Component getComp(String id) throws CompConvertException {
        Component component = getCache(id);
        if (component != null) {
            return component;
        }

        String sql = "SELECT * FROM " + compsDBName + " WHERE id=?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{id});
            cursor.moveToFirst();
            component = dbOpenHelper.convert(cursor);
            cache(component);
        } catch (Exception e) {
            throw new CompConvertException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return component;
    }

    @Override
    public Component getCompSafe(String id) {
        Component cp = null;
        try {
            cp = getComp(id);
        } catch (Exception e) {
        }

        return cp;
    }

    @Override
    public boolean removeAllComps() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // A where clause of "1" is always true, so every row is deleted; the result is true only
        // if at least one row existed.
        boolean result = db.delete(compsDBName, "1", null) > 0;

        if (result) {
            removeAllCache();
        }
        return result;
    }

    @Override
    public boolean removeComp(String id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        boolean result = db.delete(compsDBName, "id=?", new String[]{id}) > 0;

        if (result) {
            // The cache entry is removed only after a row was actually deleted. Removing an
            // unknown id returns false and leaves the cache alone.
            removeCache(id);
        }
        return result;
    }

    /**
     * 持久化一个Component。<br>
     * 同时记录组件上一次被使用时间
     *
     * @param component
     *          待保存的组件
     */
    @Override
    public synchronized boolean saveComp(Component component) throws CompPersistenceException {
        if (null == component) {
            return false;
        }

        // A component that the helper cannot turn into column values is rejected with false before
        // any database work.
        ContentValues values = dbOpenHelper.getContentValues(component);
        if (null == values || values.size() == 0) {
            return false;
        }

        SQLiteDatabase db = null;
        try {
            try {
                db = dbOpenHelper.getWritableDatabase();
                db.beginTransaction();

                // replaceOrThrow inserts the row or overwrites the one with the same key. A -1
                // result aborts the save through the exception below, which rolls the transaction
                // back.
                long result = db.replaceOrThrow(compsDBName, null, values);
                // 数据库中没有记录时，保存组件使用时间
                if (!dbOpenHelper.isRecordExist(db, component)) {
                    dbOpenHelper.updateOpenTime(db, component);
                }
                if (result == -1) {
                    throw new CompPersistenceException();
                }

                // The cache is updated inside the transaction, just before it is marked
                // successful, so a failed write never reaches the cache.
                cache(component);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw new CompPersistenceException(e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        } catch (Throwable e) {
            throw new CompPersistenceException(e);
        }

        return true;
    }

    @Override
    public boolean saveCompSafe(Component component) {
        boolean ret = false;
        try {
            ret = saveComp(component);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * 更新组件最近使用时间
     *
     * @param component
     *          组件实体
     */
    public synchronized void updateUsedTime(Component component) {
        if (null == component) {
            return;
        }
        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            dbOpenHelper.updateOpenTime(db, component);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
