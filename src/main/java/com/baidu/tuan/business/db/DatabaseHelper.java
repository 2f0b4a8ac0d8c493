/*
 * Opens the app's SQLite database through ORMLite, driven by a static list of table
 * configurations. Each TableConfig pairs an entity class with the version that created it and the
 * version that last changed it. onCreate creates every listed table. onUpgrade asks each config
 * which action applies to the stored version, and drops and recreates the table for CREATE or
 * UPDATE, so a changed table loses its rows instead of being migrated.
 */
package com.baidu.tuan.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.tuan.business.db.tree.CacheRecord;
import com.baidu.tuan.business.db.tree.TreeNode;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Raise this whenever a TableConfig gets a createVersion or updateVersion above it, or
	 * onUpgrade never runs for that change.
	 */
	private final static int VERSION = 6;

	public static final String DB_NAME = "MerchantApp.db";
	private static List<TableConfig> tableConfigs = new ArrayList<TableConfig>();

	private static class TableConfig {
		private int createVersion = 0;
		private int updateVersion = 0;
		private Class tableClass;

		public TableConfig(int createVersion, int updateVersion, Class tableClass) {
			this.createVersion = createVersion;
			this.updateVersion = updateVersion;
			this.tableClass = tableClass;
		}

		/**
		 * @func 根据新旧版本号，判断应该对table执行什么操作
		 * 
		 */
		public UpgradeAction resolveAction(int oldVersion, int newVerion) {
			// Example: TreeNode (created in 6) on a device at version 2 gives CREATE, and at
			// version 6 gives NONE. An updateVersion of 0 never exceeds a stored version, so it
			// never triggers UPDATE.
			if (this.createVersion > oldVersion) {
				return UpgradeAction.CREATE;
			} else if (this.updateVersion > oldVersion) {
				return UpgradeAction.UPDATE;
			}
			return UpgradeAction.NONE;
		}
	}

	/**
	 * table有变更的时候，删除后重建
	 */
	private enum UpgradeAction {
		CREATE, UPDATE, NONE;
	}

	static {
		/**
		 * 这里添加各个表对应的配置
		 */
		tableConfigs.add(new TableConfig(2, 0, CacheRecord.class));
		tableConfigs.add(new TableConfig(6, 0, TreeNode.class));
	}

	public DatabaseHelper(Context context) {
		// 参数3:cursor factory指定，这里null用默认的
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (int i = 0; i < tableConfigs.size(); i++) {
				TableUtils.createTable(connectionSource, tableConfigs.get(i).tableClass);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVerion) {
		try {
			for (int i = 0; i < tableConfigs.size(); i++) {
				TableConfig config = tableConfigs.get(i);
				UpgradeAction action = config.resolveAction(oldVersion, newVerion);
				if (action == UpgradeAction.UPDATE || action == UpgradeAction.CREATE) {
					TableUtils.dropTable(connectionSource, config.tableClass, true);
					TableUtils.createTable(connectionSource, config.tableClass);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
