package com.baidu.newbridge.database;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.util.Arrays;

import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.utils.LogUtil;

public class MessageDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
	 * oldVersion; lowering it triggers onDowngrade, which discards all rows.
	 */
	private static final int DB_VERSION = 19;

	/**
	 * Cached writable handle shared by getDatabase and close; it stays null until the first
	 * getDatabase call.
	 */
	private SQLiteDatabase database;

	private static final String DB_NAME = "common";

	/**
	 * Opens the shared database file named by DB_NAME rather than a per-account file.
	 */
	public MessageDatabaseHelper() {
		super(BridgeApplication.context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * accountDb is used directly as the database file name, so each account gets its own schema
	 * and data.
	 */
	public MessageDatabaseHelper(String accountDb) {
		super(BridgeApplication.context, accountDb, null, DB_VERSION);
		LogUtil.i("SQLHelper", "SQLHelper : " + accountDb);
	}

	/**
	 * Defines the current message table for onCreate, rebuildTable and the version 17 step.
	 * Because rebuildTable copies every column of the old table by name, removing a column here
	 * that installed tables still have makes that copy fail.
	 */
	private String createMessageTableSql() {
		StringBuffer sql = new StringBuffer(" CREATE TABLE ");
		sql.append("message");
		sql.append(" ( ");
		sql.append("_id").append(" INTEGER PRIMARY KEY  NOT NULL  ").append(" , ");
		sql.append("msg_id").append(" INTEGER ").append(" , ");
		sql.append("from_id").append(" VARCHAR ").append(" , ");
		sql.append("from_avatar_url").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("from_display_name").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("from_type").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("to_id").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("to_avatar_url").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("to_display_name").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("to_type").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("msg_type").append(" INTEGER ").append(" , ");
		sql.append("in_or_out").append(" INTEGER ").append(" , ");
		sql.append("filestatus").append(" INTEGER ").append(" , ");
		sql.append("file_update_at").append(" INTEGER ").append(" , ");
		sql.append("total_size").append(" INTEGER ").append(" , ");
		sql.append("FINISHED_SIZE").append(" INTEGER ").append(" , ");
		sql.append("site_id").append(" INTEGER ").append(" , ");
		sql.append("eid").append(" INTEGER ").append(" , ");
		sql.append("FILE_NAME").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("file_path").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("from_area").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("bcsname").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("msg_content").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("msg_ctime").append(" INTEGER ").append(" , ");
		sql.append("status").append(" INTEGER ").append(" , ");
		sql.append("voice_duration").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ");
		sql.append("unread").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ");
		sql.append("vocie_unplayed").append(" INTEGER ").append(" DEFAULT 1 ").append(" , ");
		sql.append("conversation_id").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("lat").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("lon").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("location_name").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("location_detail").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("field1").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("field2").append(" VARCHAR ").append(" DEFAULT \"\" ").append(" , ");
		sql.append("field3").append(" INTEGER ").append(" DEFAULT 1 ").append(" , ");
		sql.append("from_authtype").append(" INTEGER ").append(" DEFAULT 0 ").append(" , ");
		sql.append("to_authtype").append(" INTEGER ").append(" DEFAULT 0 ").append(" ) ");
		return sql.toString();
	}

	/**
	 * Whatever tableName is passed, the new table is built from createMessageTableSql, so this
	 * only fits the message table. The steps run in order: rename the table, create the new one,
	 * copy the rows, then drop the renamed copy.
	 */
	private void rebuildTable(SQLiteDatabase db, String tableName) {
		try {
			db.beginTransaction();// 手动启用单次事务

			String tempTableName = tableName + "_temp";
			db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);// 重命名原表

			db.execSQL(createMessageTableSql());// 建铬空表

			// The list comes from the old table, so columns new in the schema take their DEFAULT
			// values. For example, rows from a table without to_authtype get 0.
			String columns = getColumnNames(db, tempTableName);
			// 值拷贝到新的表中
			db.execSQL("INSERT INTO " + tableName + " (" + columns + ")  SELECT " + columns + " FROM " + tempTableName);

			db.execSQL("DROP TABLE IF EXISTS " + tempTableName);// 删除临时表

			// Without this, endTransaction rolls back everything, including the rename, so any
			// failure leaves the original table as it was.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Matches the whole name against the comma-joined list, so "ip" matches "_id,ip,name" but not
	 * "ip_addr". Returns false when getColumnNames gives null.
	 */
	private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
		String columns = getColumnNames(db, tableName);
		return columns != null && Arrays.asList(columns.split(",")).contains(columnName);
	}

	/**
	 * A closed or never-opened handle is replaced by getWritableDatabase, which may create or
	 * migrate the file and throws SQLException if it cannot open it.
	 */
	public SQLiteDatabase getDatabase() throws SQLException {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	protected String getColumnNames(SQLiteDatabase database, String tableName) {
		String[] columnNames = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			if (null != cursor) {
				int columnIndex = cursor.getColumnIndex("name");
				if (-1 == columnIndex) {
					return null;
				}
				int index = 0;
				// The array is sized from the row count, so the cursor loop fills it exactly.
				columnNames = new String[cursor.getCount()];
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					columnNames[index] = cursor.getString(columnIndex);
					index++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < columnNames.length; i++) {
			if (i < columnNames.length - 1) {
				sb.append(columnNames[i] + ",");
			} else {
				sb.append(columnNames[i]);
			}
		}
		return sb.toString();
	}

	@Override
	public void close() throws SQLException {
		// Only the cached handle is closed; the next getDatabase call opens a fresh one.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file has no version yet. A fresh install never goes through
		// onUpgrade, so these definitions must match the state that the upgrade steps leave
		// behind.
		db.execSQL("CREATE TABLE  team  (_id  INTEGER PRIMARY KEY NOT NULL,   team_name  TEXT,    total_count INTEGER NOT NULL,   online_count INTEGER NOT NULL,  display_name TEXT,   alpha_numeric INTEGER)");
		db.execSQL(" CREATE TABLE friends ( _id INTEGER PRIMARY KEY NOT NULL, team_id INTEGER NOT NULL,  timestamp  INTEGER NOT NULL, validated INTEGER NOT NULL,  baiduid  TEXT, nickname   TEXT, monickername   TEXT, name TEXT,  personal_comment   TEXT, head_md5    TEXT, bad_head BOOL NOT NULL, birthday DATETIME, personal_description     TEXT,      gender   INTEGER,   status  INTEGER,   terminal_type    INTEGER,     display_name   TEXT,   email  TEXT)");
		db.execSQL("CREATE TABLE conversation   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id    VARCHAR,   from_auth_type VARCHAR,   from_type     VARCHAR,   ctime         INTEGER,   siteid        INTEGER,   region        VARCHAR,   last_content  VARCHAR,   last_content_type INTEGER, unread_msg_count INTEGER, device INTEGER,        starttime INTEGER, endtime INTEGER,        systime INTEGER, status  INTEGER)");
		db.execSQL("CREATE TABLE   visitor   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id       VARCHAR,   from_auth_type VARCHAR,   siteid        INTEGER,   eid           INTEGER,   last_visit_time INTEGER, region        VARCHAR,   invite_refer  VARCHAR,   keyword VARCHAR,        device INTEGER,        ip  VARCHAR, name  VARCHAR, head_url  VARCHAR, nuomi_info  TEXT)");
		db.execSQL("CREATE TABLE   csr   (_id VARCHAR  PRIMARY KEY NOT NULL , csr_id VARCHAR ,   status INTEGER , name VARCHAR ,   device INTEGER , israinbow INTEGER , info VARCHAR)");

		db.execSQL(createMessageTableSql());
		db.execSQL("CREATE TABLE system_message (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, opposite_uid     INTEGER, opposite_displayname TEXT,opposite_account TEXT,    opposite_header TEXT,     sys_time LONG NOT NULL,   type INTEGER ,    display_msg TEXT,    agree INTEGER , gid INTEGER , req_seq_id INTEGER , group_displayname TEXT, isgray INTEGER ) ");
		db.execSQL("create table setting(_id integer primary key not null, sound integer not null, shock integer not null, push_message integer not null ,visitor_sound integer not null default 1, visitor_shock integer not null default 0)");

		// Seeds the only settings row, with id 1 and every flag on except new-visitor shake; the
		// settings code reads and updates only this row.
		db.execSQL("insert into setting values(1,1,1,1,1,0)");
		db.execSQL("CREATE TABLE serverres (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, category INTEGER,     ts INTEGER, number INTEGER,     type INTEGER, key TEXT, data TEXT) ");

		db.execSQL("CREATE TABLE msg (msg_id LONG PRIMARY KEY NOT NULL, dispose       INTEGER, dispose_name   TEXT,     user_id       TEXT,    sub_user_id   TEXT, site_id       INTEGER, time_save     TEXT, content       TEXT,    visitor_name  TEXT, visitor_phone TEXT,    visitor_address TEXT, visitor_email TEXT,    url TEXT, visitorInfo TEXT, db_time       LONG ,contact TEXT, voice_bcsname TEXT ,duration TEXT )");
		db.setLockingEnabled(false);
	}

	/**
	 * The drop list must cover every table onCreate makes, since any table left behind would make
	 * its CREATE TABLE fail.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 数据库降级,删除所有表，重建之
		db.execSQL("DROP TABLE IF EXISTS friends");
		db.execSQL("DROP TABLE IF EXISTS team");
		db.execSQL("DROP TABLE IF EXISTS visitor");
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("DROP TABLE IF EXISTS system_message");
		db.execSQL("DROP TABLE IF EXISTS setting");
		db.execSQL("DROP TABLE IF EXISTS conversation");
		db.execSQL("DROP TABLE IF EXISTS serverres");
		db.execSQL("DROP TABLE IF EXISTS msg");
		db.execSQL("DROP TABLE IF EXISTS csr");
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls onUpgrade only for a higher version, so the message table is
		// rebuilt on every upgrade, before the version-gated steps.
		if (newVersion > oldVersion) {
			rebuildTable(db, "message");
		}

		// Each step is checked on its own in ascending order, so an upgrade from 7 to 19 runs
		// every step below.
		if (oldVersion < 8) {
			try {
				db.beginTransaction();
				// Example: an incoming row (in_or_out 0) with from_id "u1" gets conversation_id
				// "u1"; any other in_or_out value takes to_id instead.
				db.execSQL("UPDATE message SET conversation_id = (CASE WHEN in_or_out = 0 THEN  ( from_id )  ELSE ( to_id ) END)");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion < 9) {
			try {
				db.beginTransaction();// 手动启用单次事务

				String tableName = "visitor";
				String tempTableName = tableName + "_temp";
				db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);// 重命名原表

				db.execSQL("CREATE TABLE   visitor   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id       VARCHAR,   from_auth_type VARCHAR,   siteid        INTEGER,   eid           INTEGER,   last_visit_time INTEGER, region        VARCHAR,   invite_refer  VARCHAR,   keyword VARCHAR,        device INTEGER,        ip  VARCHAR, name  VARCHAR, head_url  VARCHAR, nuomi_info  TEXT)");// 建铬空表

				// Same rename, copy and drop pattern as rebuildTable, but with the visitor schema.
				String columns = getColumnNames(db, tempTableName);
				// 值拷贝到新的表中
				db.execSQL("INSERT INTO " + tableName + " (" + columns + ")  SELECT " + columns + " FROM " + tempTableName);

				db.execSQL("DROP TABLE IF EXISTS " + tempTableName);// 删除临时表

				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		/**
		 * 版本10，添加两个字段:是否启用新来客声音、震动
		 */
		if (oldVersion < 10) {
			try {
				db.beginTransaction();
				// Dropping the table instead of altering it resets the row to the defaults, so
				// upgrades from below 10 lose earlier choices.
				db.execSQL("DROP TABLE IF EXISTS setting");// 删除TABLE

				db.execSQL("create table setting(_id integer primary key not null, sound integer not null, shock integer not null, push_message integer not null ,visitor_sound integer not null default 1, visitor_shock integer not null default 0)");

				db.execSQL("insert into setting values(1,1,1,1,1,0)");

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		/**
		 * 版本12，添加三个字段:联系方式、文件名及时长
		 */
		if (oldVersion < 12) {
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE msg ADD contact TEXT");// 添加字段
				db.execSQL("ALTER TABLE msg ADD voice_bcsname TEXT");// 添加字段
				db.execSQL("ALTER TABLE msg ADD duration TEXT");// 添加字段

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		/**
		 * 版本14，添加一个字段: ip
		 */
		if (oldVersion < 14 && !hasColumn(db, "visitor", "ip")) {
			// The hasColumn guard skips ALTER TABLE ADD when the column already exists, for
			// example after the version 9 rebuild has created ip.
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE visitor ADD ip TEXT");// 添加字段

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		// Recreates conversation, visitor, message and csr empty and discards their rows, so for
		// upgrades from below 17 the earlier changes to these tables do not carry over.
		if (oldVersion < 17) {
			try {
				db.beginTransaction();

				db.execSQL("DROP TABLE IF EXISTS conversation");
				db.execSQL("DROP TABLE IF EXISTS visitor");
				db.execSQL("DROP TABLE IF EXISTS message");
				db.execSQL("DROP TABLE IF EXISTS csr");

				db.execSQL("CREATE TABLE conversation   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id    VARCHAR,   from_auth_type VARCHAR,   from_type     VARCHAR,   ctime         INTEGER,   siteid        INTEGER,   region        VARCHAR,   last_content  VARCHAR,   last_content_type INTEGER, unread_msg_count INTEGER, device INTEGER,        starttime INTEGER, endtime INTEGER,        systime INTEGER, status  INTEGER)");// 会话
				db.execSQL("CREATE TABLE   visitor   (_id VARCHAR  PRIMARY KEY NOT NULL , from_id       VARCHAR,   from_auth_type VARCHAR,   siteid        INTEGER,   eid           INTEGER,   last_visit_time INTEGER, region        VARCHAR,   invite_refer  VARCHAR,   keyword VARCHAR,        device INTEGER,        ip  VARCHAR, name  VARCHAR, head_url  VARCHAR, nuomi_info  TEXT)");// 访客
				db.execSQL(createMessageTableSql());
				db.execSQL("CREATE TABLE   csr   (_id VARCHAR  PRIMARY KEY NOT NULL , csr_id VARCHAR ,   status INTEGER , name VARCHAR ,   device INTEGER , israinbow INTEGER , info VARCHAR)");// csr

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		// The guard skips the ALTER when visitor already has nuomi_info, as it does after the
		// version 17 step recreated the table.
		if (oldVersion < 19 && !hasColumn(db, "visitor", "nuomi_info")) {
			try {
				db.beginTransaction();// 手动启用单次事务

				db.execSQL("ALTER TABLE visitor ADD nuomi_info TEXT");// 添加字段
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

}
