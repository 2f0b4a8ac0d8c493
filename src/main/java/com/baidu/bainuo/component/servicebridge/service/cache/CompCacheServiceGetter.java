/*
 * Lazily builds the cache ActionService once and returns it on every later call, whatever
 * serviceName is passed. The main process gets a MajorCompCacheService backed by comp_cache.db in
 * the app cache directory. Any other process gets a MinorCompCacheService that forwards each
 * operation to it.
 */
package com.baidu.bainuo.component.servicebridge.service.cache;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.ActionServiceGetter;

import java.io.File;

public class CompCacheServiceGetter implements ActionServiceGetter {
    private ActionService actionService;

    @Override
    public synchronized ActionService get(String serviceName) {
        if (this.actionService != null) {
            return actionService;
        }
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            File file = new File(DcpsEnv.getContext().getCacheDir(), "comp_cache.db");
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            MajorCompCacheService majorCompCacheService = new MajorCompCacheService(db, "comp_cache");
            this.actionService = majorCompCacheService.getActionService();
        } else {
            MinorCompCacheService minorCompCacheService = new MinorCompCacheService();
            this.actionService = minorCompCacheService.getActionService();
        }
        return actionService;
    }
}
