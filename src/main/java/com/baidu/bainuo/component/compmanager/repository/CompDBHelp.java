/*
 * Manages a SQLite database with two tables. The first is named after the database and stores each
 * installed component's raw object JSON and config JSON by id. The comps_records table stores, for
 * each component, its down value, its isCard flag and the time it was last recorded. Upgrading
 * from version 1 to 2 creates the records table and seeds a record for every stored component.
 * clearComponent removes components whose record has down equal to 3 and is at least the given
 * age, deleting them from both tables.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.context.FakeComponent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** {@hide} */
class CompDBHelp extends SQLiteOpenHelper {
	
	private String dbName;
	
	private String compTableName;
	
	private String recordTableName;
	
	/**
	 * The file is name + ".db", and the component table is named name itself; the name is
	 * concatenated into SQL, so it must be a valid table identifier.
	 */
	public CompDBHelp(String name, Context context, int version) {
		super(context, name + ".db", null, version);
		dbName = name;
		compTableName = dbName;
		recordTableName = "comps_records";
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// 创建installed component 表
		sql.append("CREATE TABLE IF NOT EXISTS ").append(compTableName).append(" (id TEXT PRIMARY KEY NOT NULL, ").append("objectJson TEXT NOT NULL, ").append("configJson TEXT NOT NULL)");
		db.execSQL(sql.toString());
		// 创建component usage record 表
		createRecordTable(db);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Cursor cursor = null;
		// Only the 1 to 2 step is handled; any other version pair leaves the schema unchanged.
		if (oldVersion == 1 && newVersion == 2) {
			// 升级到版本2,创建component usage record 表并写入已安装组件
			createRecordTable(db);
			try {
				cursor = db.rawQuery("SELECT * FROM " + compTableName, null);
				// Rows that fail to convert yield null, which updateOpenTime ignores. Any other
				// exception is logged and ends seeding without failing the upgrade.
				while (cursor.moveToNext()) {
					Component component = convert(cursor);
					updateOpenTime(db, component);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}

	}
	
	private void createRecordTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// 创建component usage record 表
		sql.append("CREATE TABLE IF NOT EXISTS ").append(recordTableName).append(" (id TEXT PRIMARY KEY NOT NULL, ").append("down INT(3) NOT NULL, ").append(
				"isCard INT(3) NOT NULL, ").append("time INT(10) NOT NULL)");
		db.execSQL(sql.toString());
	}

	/**
	 * Returns null when there is no raw object JSON, since objectJson is a NOT NULL column.
	 */
	public ContentValues getContentValues(Component component) {
		if (component == null) {
			return null;
		}
		if (TextUtils.isEmpty(component.getRawObjectJson())) {
			return null;
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", component.getID());
		contentValues.put("objectJson", component.getRawObjectJson());
		contentValues.put("configJson", component.getRawConfigJson());
		return contentValues;
	}

	/**
	 * Reads columns 1 and 2 by position, which relies on the column order id, objectJson,
	 * configJson that SELECT * returns. The cursor must already be on a row, and JSON errors give
	 * null.
	 */
	public Component convert(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		int count = cursor.getColumnCount();
		int size = cursor.getCount();
		if (count <= 0 || size <= 0) {
			return null;
		}

		String jsonStr = cursor.getString(1);
		String configJsonStr = cursor.getString(2);
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			return CompUtils.parseToComponent(jsonObj, configJsonStr);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * cleanTime is an age in milliseconds. With cleanTime 86400000 and current time T, records
	 * with down 3 and time at or before T - 86400000 are removed. Returns the removed IDs; after
	 * an error it returns only those removed before the failure.
	 */
	public ArrayList<String> clearComponent(SQLiteDatabase db, long cleanTime) {
		long curTime = System.currentTimeMillis();
		ArrayList<String> result = new ArrayList<String>();

		Cursor cursor = null;
		try {
			cursor = db.query(recordTableName, new String[] { "id" }, "down = ? and time <= ?", new String[] { String.valueOf(3),
					String.valueOf(curTime - cleanTime) }, null, null,null);

			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				db.delete(recordTableName, "id=?", new String[] { id });
				db.delete(compTableName, "id=?", new String[] { id });
				result.add(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * replaceOrThrow overwrites any record with the same id, so each call resets time to now;
	 * FakeComponent instances get no record.
	 */
	public void updateOpenTime(SQLiteDatabase db, Component component) {
		if (component == null) {
			return;
		}
		
		if (component instanceof FakeComponent) {
			return;
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", component.getID());
		contentValues.put("down", component.getDown());
		contentValues.put("isCard", component.isCard());
		contentValues.put("time", System.currentTimeMillis());
		db.replaceOrThrow(recordTableName, null, contentValues);
	}
	
	/**
	 * Counts records with this ID; returns false for a null component or after a query error.
	 */
	public boolean isRecordExist(SQLiteDatabase db, Component component) {
		Cursor cursor = null;
		if(component != null) {
			try {
				cursor = db.query(recordTableName, new String[]{"count(id)"}, "id=?",
						new String[]{component.getID()}, null, null, null);
				if (cursor.moveToNext()) {
					int result = cursor.getInt(0);
					return result > 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return false;
	}
}
