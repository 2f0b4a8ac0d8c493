/*
 * Sets up the image cache service: a SQLite table for cache entries and a file cache limited to
 * 100 MB. It also hands out CompCacheInputStream objects bound to this service. initDatabase
 * upgrades an existing table by adding a T column, or drops the table on error, and then makes
 * sure the table exists. initDiskCache prefers the app's external cache directory and falls back
 * to internal storage.
 */
package com.baidu.bainuo.component.service.resources.imagecache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.bainuo.component.service.resources.BasicResourceService;
import com.baidu.bainuo.component.service.resources.MemoryCache;
import com.baidu.tuan.core.util.Log;

import java.io.File;

/**
 * Cache 图片处理服务
 */
public class ImageCacheLruService extends BasicResourceService<CompCacheRequest> {

    private static final String TAG = ImageCacheLruService.class.getSimpleName();

    public ImageCacheLruService(Context context, SQLiteDatabase database, String cacheName, int version) {
        super(context, database, cacheName, version);
    }

    /**
     * 应用程序存储目录
     */
    private File getDataCacheDir(Context context, String uniqueName) {
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath, uniqueName);
    }

    /**
     * 根据磁盘是否安装生成缓存目录
     */
    private String getDiskCacheDir(Context context, String uniqueName) {
        // Returns null when external storage is not mounted or has no cache directory, which sends
        // initDiskCache to internal storage instead.
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getPath() +
                        File.separator + uniqueName;
            }
        }
        return cachePath;
    }

    /**
     * 建立缓存的输入
     */
    public CompCacheInputStream compCacheInputStream(CompCacheRequest request) {
        return new CompCacheInputStream(this, request);
    }

    @Override
    protected void initDatabase() {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            // Looks up the table by name in sqlite_master; a row means the table already exists
            // and may need the T column added.
            cursor = database.rawQuery("select * from sqlite_master where type=? and name=?", new String[] {
                    "table", cacheName
            });
            if (cursor != null) {
                boolean b = cursor.moveToFirst();
                // The existence cursor is closed here so the same variable can hold the
                // column-check cursor, which the finally block closes.
                cursor.close();
                if (b) {
                    sql.append("select * from ").append(cacheName).append(" limit 1");
                    b = false;
                    cursor = database.rawQuery(sql.toString(), new String[] {});
                    if (cursor != null) {
                        // One row is enough to learn the column layout, because getColumnIndex
                        // returns -1 when T is absent.
                        if (cursor.getColumnIndex("T") >= 0) {
                            b = true;
                        }
                    }
                    if (!b) {
                        sql.delete(0, sql.length());
                        // A table without T gets the column added, and every existing row is
                        // stamped with the current time in milliseconds so no row keeps a null T.
                        sql.append("alter table ").append(cacheName).append(" add column T INT8");
                        database.execSQL(sql.toString());
                        sql.delete(0, sql.length());
                        sql.append("update ").append(cacheName).append(" set T=").append(System
                                .currentTimeMillis());
                        database.execSQL(sql.toString());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "---initCacheTable---" + e.getMessage());
            // 若失败，总是删除原有的表
            database.execSQL(String.format("DROP TABLE IF EXISTS %1$s;", cacheName));
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Runs after the upgrade or the drop and creates the table, with text key K and INT8
        // columns E and T, only when it does not already exist.
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(cacheName).append(
                " (K TEXT PRIMARY KEY, E INT8, T INT8);");
        database.execSQL(sql.toString());
    }

    @Override
    protected void initDiskCache() {
        DiskImageCache cache = null;
        try {
            /**
             * 初始化磁盘的缓存路径
             */
            String diskCacheDir = getDiskCacheDir(context, cacheName);
            if (TextUtils.isEmpty(diskCacheDir)) {
                diskCacheDir = getDataCacheDir(context, cacheName).getAbsolutePath();
            }

            /**
             * 初始化磁盘大小，如无特殊要求，默认版本存放 100M
             */
            if (!TextUtils.isEmpty(diskCacheDir)) {
                // 104857600 bytes is 100 × 1024 × 1024, the 100 MB limit; open returns null on
                // failure, so diskLruCache can end up null.
                cache = DiskImageCache.open(diskCacheDir, 104857600L);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        diskLruCache = cache;
    }

    /**
     * 添加内存缓存
     */
    public void setMemoryCache(MemoryCache cache) {
        // Replaces the inherited memory cache with the given one, storing null as it is.
        memoryCache = cache;
    }
}
