package com.baidu.bainuo.component.service.resources.publics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.bainuo.component.service.resources.BasicResourceInputStream;
import com.baidu.bainuo.component.service.resources.BasicResourceService;
import com.baidu.bainuo.component.utils.MD5Tool;

/**
 * Serves public files from memory or from the public file server. A file that comes with an md5
 * is kept only when its content has that md5. Public files are kept in memory only (no disk
 * cache): the preset common package already holds them on disk.
 */
public class PublicResourceService extends BasicResourceService<PublicResourceRequest> {

    public PublicResourceService(Context context, SQLiteDatabase database, String cacheName, int cacheSize) {
        super(context, database, cacheName, cacheSize);
    }

    @Override
    public BasicResourceInputStream compCacheInputStream(PublicResourceRequest request) {
        return new BasicResourceInputStream<PublicResourceRequest, PublicResourceService>(this, request) {
            @Override
            public boolean beforeWriteToCache(byte[] data) {
                String md5 = request.getMd5();
                return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(MD5Tool.md5(data));
            }
        };
    }

    @Override
    protected void initDatabase() {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + cacheName + " (K TEXT PRIMARY KEY, E INT8, T INT8);");
    }

    @Override
    protected void initDiskCache() {
        diskLruCache = null;
    }
}
