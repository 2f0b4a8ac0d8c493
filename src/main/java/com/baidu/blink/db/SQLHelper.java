/*
 * Opens per-user message databases named "blk" plus the user name, or the shared "blkcommon"
 * database, both at version 8 and each with one blkmessage table. createMessageSql builds that
 * table's CREATE statement from string fragments. onUpgrade does nothing, so existing files keep
 * their columns, and a downgrade uses the platform default. open() keeps one writable handle and
 * reuses it until it is closed. deleteDatabase removes a user's database file.
 */
package com.baidu.blink.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.utils.BlkLogUtil;

public class SQLHelper extends SQLiteOpenHelper {
	/**
	 * Each fragment has spaces on both sides, so appended pieces never run together in the
	 * generated SQL.
	 */
	private static final String DEFAULT_ONE = " DEFAULT 1 ";
	private static final String DEFAULT = " DEFAULT ";
	private static final String RIGHT_BRACKET = " ) ";
	private static final String INTEGER = " INTEGER ";
	private static final String VARCHAR = " VARCHAR ";
	private static final String LEFT_BRACKET = " ( ";
	private static final String DOT = " , ";
	private static final String DEFAULT_ZERO = " DEFAULT 0 ";
	private static final String DEFAULT_ENPTY_STRING = " DEFAULT \"\" ";
	private static final String CREATE_TABLE = " CREATE TABLE ";
	private static final String INTEGER_PRIMARY_KEY = " INTEGER PRIMARY KEY  NOT NULL  ";
    private static final String ADD = " add ";
    private static final String ALERT_TABLE = "alter table ";

    private static final String TAG = "SQLHelper";
	private SQLiteDatabase db;
	/**
	 * Raising this only reaches the empty onUpgrade, so an existing blkmessage table keeps its old
	 * columns.
	 */
	private static final int DATABASE_VERSION = 8;
	private static final String COMMON_DATABASE_NAME = "blkcommon";

	public SQLHelper(){
		super(BlinkApplication.context, COMMON_DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public SQLHelper(String userName) {
		// The file name is "blk" followed by the user name; for example "u1" opens "blku1".
		super(BlinkApplication.context, "blk"+userName, null, DATABASE_VERSION);
		BlkLogUtil.i(TAG, "SQLHelper : "+userName);
	}

	public SQLiteDatabase open() throws SQLException {
		// Opens again when the cached handle is missing or was closed by close().
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		return db;
	}

	@Override
	public void close() throws SQLException {
		if(db != null && db.isOpen()){
			db.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		BlkLogUtil.i("SQL", "db version:"+db.getVersion());
		db.execSQL(createMessageSql());
		db.setLockingEnabled(false);
	}

	public static void deleteDatabase(Context c, String userName){
		SQLHelper sqlHelper = new SQLHelper(userName);
		// Opening creates the file if it is absent; the onUpgrade call does nothing, and the
		// handle is closed before the application context deletes the file.
		sqlHelper.onUpgrade(sqlHelper.open(), 1, 1);
		sqlHelper.close();
		BlinkApplication.context.deleteDatabase("blk"+userName);
		BlkLogUtil.e(TAG, "deleteDatabase:"+userName);
	}
	
	private void upgradeTables(SQLiteDatabase db, String newName) {
	}
	
	/**
	 * Empty, so any version increase leaves the schema as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
    @Override
    @TargetApi(11)
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The platform default throws SQLiteException, so a file with a higher version fails to
        // open.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    
	/**
	 * 创建消息表语句
	 * @return
	 */
	private String createMessageSql(){
		// Builds the blkmessage table: _id is the integer primary key, most text columns default
		// to an empty string, counters default to 0, and vocie_unplayed and field3 default to 1.
		// Row mapping code must use these column names exactly as written here.
		StringBuffer sb = new StringBuffer(CREATE_TABLE);
		sb.append("blkmessage").append(LEFT_BRACKET)
				.append("_id").append(INTEGER_PRIMARY_KEY)
					.append(DOT)
				.append("msg_id").append(INTEGER)
					.append(DOT)
				.append("from_id").append(VARCHAR)
					.append(DOT)
				.append("from_avatar_url").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("from_display_name").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("from_type").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("to_id").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("to_avatar_url").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("to_display_name").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("to_type").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("msg_type").append(INTEGER)
					.append(DOT)
				.append("in_or_out").append(INTEGER)
					.append(DOT)
				.append("site_id").append(INTEGER)
					.append(DOT)
				.append("eid").append(INTEGER)
					.append(DOT)
				.append("bcsname").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("msg_content").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
					.append(DOT)
				.append("msg_ctime").append(INTEGER)
					.append(DOT)
				.append("status").append(INTEGER)
					.append(DOT)
				.append("voice_duration").append(INTEGER).append(DEFAULT_ZERO)
					.append(DOT)
				.append("unread").append(INTEGER).append(DEFAULT_ZERO)
					.append(DOT)
				.append("to_authtype").append(INTEGER).append(DEFAULT_ZERO)
				    .append(DOT)
				.append("vocie_unplayed").append(INTEGER).append(DEFAULT_ONE)
				    .append(DOT)
				.append("field1").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
				    .append(DOT)
				.append("field2").append(VARCHAR).append(DEFAULT_ENPTY_STRING)
				    .append(DOT)
				.append("field3").append(INTEGER).append(DEFAULT_ONE)
				    .append(RIGHT_BRACKET)
					;
		// Called only from onCreate, so the statement runs once, when the file is first made.
		return sb.toString();
	}

}
