/*
 * Opens the account-independent database named "common", at schema version 2, which holds the
 * users table, and hands out one cached writable connection. onCreate builds the table. Upgrading
 * from version 1 blanks stored passwords and sets is_login to 2 in one transaction, and a
 * downgrade drops the table and recreates it.
 */
package com.baidu.newbridge.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.utils.LogUtil;

/**
 * 帐户信息数据库Helper
 */
public class UserDatabaseHelper extends SQLiteOpenHelper{
	
	private SQLiteDatabase database;
	
	public UserDatabaseHelper() {
		super(BridgeApplication.context, "common", null, 2);
	}

	/**
	 * 获取数据库实例
	 * @return Sqlite实例
	 * @throws SQLException
	 */
	public SQLiteDatabase getDatabase() throws SQLException {
		// A new connection is opened only when none is cached or the cached one has been closed,
		// so callers share one handle.
		if (this.database == null || !this.database.isOpen()){
			this.database = getWritableDatabase();
		}
		return this.database;
	}
	
	@Override
	public void close() throws SQLException
	{
		if ((this.database != null) && (this.database.isOpen())){
			this.database.close();
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE users (" +
					"_id text , " +
					"account text PRIMARY KEY NOT NULL, " +
					"password text not null , " +
					"remember integer not null, " + 
					"hide integer not null, " +
					"nickname TEXT, " +
					"name TEXT, " +
					"personal_comment TEXT, " +
					"gender INTEGER, " +
					"status INTEGER," +
					"birthday DATETIME," +
					"head_md5 TEXT, " +
					"phone TEXT, " +
					"last_login_time LONG, " +
					"is_login integer not null," +
					"sessionId TEXT," +
					"version_type TEXT, " +
					"siteids TEXT, " +
					"urlconf TEXT, " +
					"token TEXT, " +
					"email TEXT, " +
					"uid TEXT, " +
					"eid TEXT )");
			
			db.setLockingEnabled(false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// A downgrade discards every stored user row, since the table is rebuilt empty.
			db.execSQL("DROP TABLE IF EXISTS users");
			onCreate(db);
		} catch (Exception e) {
			LogUtil.e("CommonUserSQLHelper", "", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 is migrated. Both updates commit together; if either throws, the
		// transaction ends without being marked successful, and neither change is kept.
		if (oldVersion == 1) {
			try {
				db.beginTransaction();
				db.execSQL("update users set password = '' ");
				db.execSQL("update users set is_login = 2 ");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtil.e("CommonUserSQLHelper", "", e);
			} finally {
				db.endTransaction();
			}
		}
	}
	
}
