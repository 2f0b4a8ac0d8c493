/*
 * Keeps per-account notification settings in the one row of the setting table whose _id is 1.
 * getInstance hands out a cached instance per account. updateSetting writes one 0/1 column under
 * the shared lock, and each enable or disable method then re-reads the row through getSettings, so
 * the caller gets back the stored state.
 */
package com.baidu.newbridge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.newbridge.entity.Settings;

public class SettingDao extends BaseDBUtil {

	private static SettingDao instance;
	private static final String[] columns = {"_id", "sound", "shock", "push_message", "visitor_sound", "visitor_shock"};

	private SettingDao(String account) {
		super(account);
	}

	/**
	 * Returns null when the current account is the empty string, so callers must check the result
	 * before use.
	 */
	public static SettingDao getInstance() {
		SettingDao settingsDBUtil = null;
		String account = UserSession.getInstance().getCurrentAccount();
		if (!"".equals(account)) {
			String cacheDBKey = account + "_SettingDBUtil";
			instance = (SettingDao) instanceMap.get(cacheDBKey);
			if (null == instance) {
				instance = new SettingDao(account);
				instanceMap.put(cacheDBKey, instance);
			} else {
				// On a cache hit, dbHelper is taken again from helperMap under this account.
				dbHelper = helperMap.get(account);
			}
			settingsDBUtil = instance;
		}
		return settingsDBUtil;
	}

	/**
	 * key is concatenated into the SQL and here only ever comes from columns. There is no catch,
	 * so an exception rolls the transaction back and then propagates to the caller.
	 */
	private void updateSetting(String key, int value) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getDatabase();
			db.beginTransaction();
			try {
				db.execSQL("update setting SET " + key + " = " + value + " WHERE _id =  1");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Leaves out columns[0] (_id), so the values can update row 1 without touching its key; each
	 * boolean becomes 1 or 0.
	 */
	public ContentValues toContentValues(Settings setting) {
		ContentValues values = new ContentValues();
		values.put(columns[1], setting.newMsgSound ? 1 : 0);
		values.put(columns[2], setting.newMsgShock ? 1 : 0);
		values.put(columns[3], setting.push ? 1 : 0);
		values.put(columns[4], setting.newVisitorSound ? 1 : 0);
		values.put(columns[5], setting.newVisitorShock ? 1 : 0);
		return values;
	}

	@Override
	public ContentValues toContentValues(Object object) {
		return toContentValues((Settings) object);
	}

	public Settings parseSettings(Cursor cursor) {
		Settings setting = new Settings();
		setting.newMsgSound = getBoolean(cursor, columns[1]);
		setting.newMsgShock = getBoolean(cursor, columns[2]);
		setting.push = getBoolean(cursor, columns[3]);
		setting.newVisitorSound = getBoolean(cursor, columns[4]);
		setting.newVisitorShock = getBoolean(cursor, columns[5]);
		return setting;
	}

	public Settings getSettings() {
		// Row 1 is the row that MessageDatabaseHelper inserts in onCreate and in the version 10
		// upgrade.
		return (Settings) getById(1L);
	}

	@Override
	public Object toModel(Cursor cursor) {
		return parseSettings(cursor);
	}

	@Override
	protected String[] getColumns() {
		return columns;
	}

	@Override
	protected String getTableName() {
		return "setting";
	}

	/**
	 * Each toggle writes first and then re-reads, so the returned Settings reflects the row as
	 * stored.
	 */
	public Settings enableNewMsgSound() {
		updateSetting(columns[1], 1);
		return getSettings();
	}

	public Settings disableNewMsgSound() {
		updateSetting(columns[1], 0);
		return getSettings();
	}

	public Settings enableNewMsgShock() {
		updateSetting(columns[2], 1);
		return getSettings();
	}

	public Settings disableNewMsgShock() {
		updateSetting(columns[2], 0);
		return getSettings();
	}

	public Settings enableNewVisitorSound() {
		updateSetting(columns[4], 1);
		return getSettings();
	}

	public Settings disableNewVisitorSound() {
		updateSetting(columns[4], 0);
		return getSettings();
	}

	public Settings enableNewVisitorShock() {
		updateSetting(columns[5], 1);
		return getSettings();
	}

	public Settings disableNewVisitorShock() {
		updateSetting(columns[5], 0);
		return getSettings();
	}
}
