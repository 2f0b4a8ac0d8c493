/*
 * Keeps one process-wide holder of the ORMLite DatabaseHelper, which OpenHelperManager supplies
 * for the application context, and hands out DAOs with Integer ids for CacheRecord and TreeNode.
 * getInstance creates the holder lazily with double-checked locking. release closes the helper,
 * returns it to OpenHelperManager and drops the instance, so the next getInstance opens a fresh
 * helper.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.db.DatabaseHelper;
import com.baidu.tuan.business.db.tree.CacheRecord;
import com.baidu.tuan.business.db.tree.TreeNode;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 数据库管理类
 */
public class DbManager {

    private static DbManager instance;
    private DatabaseHelper helper;

    /**
     * 私有构造方法，单例模式
     */
    private DbManager() {
        helper = OpenHelperManager.getHelper(BUApplication.getInstance2(),
                DatabaseHelper.class);
    }

    /**
     * 获取一个单例对象
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (instance != null) {
            instance.helper.close();
            // Matches the getHelper call in the constructor, and clearing instance afterwards lets
            // a later getInstance acquire a new helper.
            OpenHelperManager.releaseHelper();
            instance = null;
        }
    }


    /**
     * 获得CacheRecord的dao
     */
    public Dao<CacheRecord, Integer> getFirstEntityDao() {
        Dao<CacheRecord, Integer> cacheBaseDao = null;
        try {
            cacheBaseDao = helper.getDao(CacheRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when getDao throws SQLException, because the exception is only printed, so callers
        // must check for null.
        return cacheBaseDao;
    }


    /**
     * 获得TreeNode的dao
     */
    public Dao<TreeNode, Integer> getSecondEntityDao() {
        Dao<TreeNode, Integer> cacheTreeDao = null;
        try {
            cacheTreeDao = helper.getDao(TreeNode.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cacheTreeDao;
    }
}
