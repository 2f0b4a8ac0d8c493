/*
 * Opens the "blkcommonuser" SQLite database, schema version 9, which holds one users table keyed
 * by account. onCreate builds the table, and onUpgrade either adds the reserve column to a version
 * 8 file or drops the table and builds it again. open() keeps one writable handle and reuses it
 * until it is closed, and close() closes that handle.
 */
package com.baidu.blink.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * 登录信息的缓存数据库
 */
public class CommonUserSQLHelper extends SQLiteOpenHelper{
	
	/**
	 * 保存登录用户信息的表标记
	 */
	public static final String TABLE_USER = "blkusers";
	
	/**
	 * Handle shared by open() and close(); null until the first open.
	 */
	private SQLiteDatabase db;
	
	/**
	 * 数据库版本
	 */
	private static final int DATABASE_VERSION = 9;
	
	/**
	 * 通用用户信息的数据库名称
	 */
	private static final String COMMON_DATABASE_NAME = "blkcommonuser";

	/**
	 * 创建用户表语句
	 */
	private static final String CREATE_USER_TABLE = "CREATE TABLE " +
			TABLE_USER+" (_id text , account text PRIMARY KEY NOT NULL, " +
			"password text not null , remember integer not null, hide integer not null, " +
			"nickname TEXT, " +
			"name TEXT, " +
			"personal_comment TEXT, " +
			"gender INTEGER, " +
			"status INTEGER," +
			"serveType INTEGER," +
			"birthday DATETIME," +
			"head_md5 TEXT, " +
			"phone TEXT, " +
			"last_login_time LONG, " +
			"is_login integer not null," +
			"sessionId TEXT," +
			"version_type TEXT, " + 
			"siteids" + " TEXT, " + "urlconf" +
			" TEXT, " + "token" + " TEXT, " + 
			"email" + " TEXT, " + "auth_type" + " integer, " + 
			"uid" +" TEXT, " + "reserve" +" TEXT, " +
			"eid" +" TEXT )";
	
	/**
	 * 删除用户表语句
	 */
	private static final String DROP_USER_TABLE = "DROP TABLE IF EXISTS " + TABLE_USER;
	

	public CommonUserSQLHelper() {
		super(BlinkApplication.context, COMMON_DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		BlkLogUtil.i("SQL", "db version:"+db.getVersion());
		db.execSQL(CREATE_USER_TABLE);
		db.setLockingEnabled(false);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Only version 8 has a step. It adds the reserve column that onCreate already creates at
		// version 9. Other old versions drop the user table and create it again.
		switch(oldVersion) {
		// The ALTER runs in a transaction; if it throws, the error is logged and endTransaction
		// rolls back without a success mark, and the table is not rebuilt.
		case 8:
			try {
				database.beginTransaction();
				//数据库升级加字段
				database.execSQL("alter table blkusers add reserve text ");
				database.setTransactionSuccessful();
			} catch (Exception e) {
				BlkLogUtil.e("CommonUserSQLHelper", "", e);
			}finally {
				database.endTransaction();
			}
			break;
		// Any other old version loses all cached users: the table is dropped and then built again
		// by onCreate with the full version 9 columns.
		default:
			database.execSQL(DROP_USER_TABLE);
			onCreate(database);
			break;
		}
	}

	/**
	 * The empty body stops the platform default, which throws on a downgrade, so a file with a
	 * newer version opens with its schema untouched.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 打开数据库
	 * @return
	 * @throws SQLException
	 */
	public SQLiteDatabase open() throws SQLException {
		// A handle that close() has closed is replaced here on the next open() call.
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		return db;
	}

	/**
	 * 关闭数据库
	 * @throws SQLException
	 */
	@Override
	public void close() throws SQLException {
		if(db != null && db.isOpen()){
			db.close();
		}
	}
	
}
