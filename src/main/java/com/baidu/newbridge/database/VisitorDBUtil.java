/*
 * Stores and reads Visitor records in the SQLite table "visitor" for the current account, using a
 * per-account cached instance and the database helper inherited from BaseDBUtil. Visitors are
 * converted to ContentValues for writes and rebuilt from cursors for reads, with passport,
 * business and point-of-interest data packed into one JSON column. All database calls run under
 * the shared lock, and updateVisitor falls back to insertVisitor when no row with the same from_id
 * exists.
 */
package com.baidu.newbridge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.entity.VisitorInfo;
import com.baidu.newbridge.utils.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class VisitorDBUtil extends BaseDBUtil {

	private static VisitorDBUtil instance;
	
	private VisitorDBUtil(String key) {
		super(key);
	}

	/**
	 * Returns null when the current account is an empty string, so callers must null-check;
	 * otherwise returns the instance cached under "<account>_VisitorDBUtil", creating it on first
	 * use.
	 */
	public static VisitorDBUtil getInstance(){
		String account = UserSession.getInstance().getCurrentAccount();
		if("".equals(account)){
			return null;
		}
		String key = account + "_VisitorDBUtil";
		instance = (VisitorDBUtil) instanceMap.get(key);
		if(null == instance){
			instance = new VisitorDBUtil(account);
			instanceMap.put(key, instance);
		}else{
			// On a cache hit the shared static dbHelper is reassigned to the account's helper, so
			// queries after this call target the database of the most recently requested account.
			dbHelper = helperMap.get(account);
		}
		return instance ;
	}

	/**
	 * Index positions are used directly by the methods below, so reordering entries changes which
	 * field each index reads and writes.
	 */
	private static final String[] columns = {
		"_id", //String
		"from_id", //String 访客ID
		"from_auth_type", //String 访客类型
		"siteid", //long
		"eid", //long
		"last_visit_time", //long
		"region", //String 访客地区
		"invite_refer", //String 受邀路径
		"keyword", //String 来源关键字
		"device", //int 设备类型
		"ip", //String IP地址
		"head_url", //String 头像URL
		"name", //String 昵称
		"nuomi_info" // JSON: passportId, buss, poiName
	};

	public ContentValues toContentValues(Visitor visitor){
		ContentValues values = new ContentValues();
		// _id is filled with the from id as well, so both columns hold the same value.
		values.put(columns[0], visitor.getFromId());
		values.put(columns[1], visitor.getFromId());
		values.put(columns[2], visitor.getFromAuthType());
		values.put(columns[3], visitor.getSiteId());
		// The invite_refer column (index 7) holds the visitor's from URL.
		values.put(columns[7], visitor.getFromUrl());
		values.put(columns[6], visitor.getRegion());
		values.put(columns[8], visitor.getKeyWords());
		values.put(columns[9], visitor.getDeviceType());
		values.put(columns[10], visitor.getIp());
		values.put(columns[11], visitor.getHeadUrl());
		values.put(columns[12], visitor.getName());
		try {
			// 添加passportId和buss
			JSONObject object = new JSONObject();
			object.put("passportId", visitor.getPassportId());
			object.put("buss",visitor.getBuss());
			// A missing FromNuoMiInfo or an empty poiName is stored as "", so the JSON always
			// carries the three keys.
			if(visitor.getFromNuoMiInfo() != null && !TextUtils.isEmpty(visitor.getFromNuoMiInfo().poiName)){
				object.put("poiName",visitor.getFromNuoMiInfo().poiName);
			}else{
				object.put("poiName","");	
			}
			// If building the JSON throws, the nuomi_info column is left out of the values.
			values.put(columns[13], object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}
	
	@Override
	public ContentValues toContentValues(Object item) {
		return toContentValues((Visitor) item);
	}
	
	@Override
	protected Cursor query(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		Cursor cursor = null;
		try {
			// The lock serialises this query with the inserts and updates on the same helper.
			synchronized (lock) {
				cursor = dbHelper.getDatabase().query(
						"visitor", columns, selection, selectionArgs, groupBy, having, orderBy);
			}
		} catch (Exception e) {
			// Any query failure yields a null cursor, which callers treat as "no rows".
			cursor = null;
		}
		
		return cursor;
	}
	
	@Override
	protected String getTableName() {
		return "visitor";
	}

	@Override
	protected String[] getColumns() {
		return columns;
	}

	public Visitor parseVisitor(Cursor cursor) {
		Visitor visitor = new Visitor();
		visitor.setId(getString(cursor, columns[0]));
		visitor.setFromId(getString(cursor, columns[1]));
		visitor.setFromAuthType(getString(cursor, columns[2]));
		visitor.setSiteId(getLong(cursor, columns[3]));
		visitor.setFromUrl(getString(cursor, columns[7]));
		visitor.setRegion(getString(cursor, columns[6]));
		visitor.setKeyWords(getString(cursor, columns[8]));
		visitor.setDeviceType(getInt(cursor,columns[9]));
		visitor.setIp(getString(cursor, columns[10]));
		visitor.setHeadUrl(getString(cursor, columns[11]));
		visitor.setName(getString(cursor, columns[12]));
		String jsonString = getString(cursor, columns[13]);
		// When nuomi_info is empty, passportId, buss and FromNuoMiInfo stay unset on the returned
		// visitor.
		if(!TextUtils.isEmpty(jsonString)){
			try {
				JSONObject object = new JSONObject(jsonString);
				visitor.setPassportId(object.optString("passportId"));
				visitor.setBuss(object.optString("buss"));
				VisitorInfo.FromNuoMiInfo info = new VisitorInfo.FromNuoMiInfo();
				// optString returns "" for a missing key, so an absent poiName reads back as an
				// empty string.
				info.poiName = object.optString("poiName");
				visitor.setFromNuoMiInfo(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return visitor;
	}

	@Override
	public Object toModel(Cursor cursor) {
		return parseVisitor(cursor);
	}

	public Visitor findVisitorByFromId(String from_id ){
		Visitor visitor = null;
		// Only the first matching row is parsed; further rows with the same from_id are ignored.
		Cursor cursor = query(columns,columns[1] + " = ?", new String[]{String.valueOf(from_id)}, null, null, null);
		if(cursor != null &&  cursor.moveToFirst()){
			visitor = parseVisitor(cursor);
		}

		closeCursor(cursor);

		return visitor;
	}

	public long insertVisitor(Visitor visitor) {
		// Stays -1 if the insert throws; SQLiteDatabase.insert also returns -1 on failure.
		long result = -1;
		LogUtil.d("VisitorDBUtil", "[insert]:" + visitor.toString());
		visitor.setcTime(System.currentTimeMillis());
		try {
			synchronized (lock) {
				result = dbHelper.getDatabase().insert("visitor", null, toContentValues(visitor));
			}
		} catch (Exception e) {
			LogUtil.e("VisitorDBUtil", e.toString());
		}
		return  result;
	}

	public List<Visitor> getAllVisitors(){
		// Newest visits come first, ordered by last_visit_time descending.
		return queryOrdered(columns[5] + " desc");
	}

	public Visitor updateVisitor(Visitor visitor){
		LogUtil.d("VisitorDBUtil", "[update]:" + visitor.toString());
		// A lookup by from_id decides between updating the existing row and inserting a new one.
		Visitor v = findVisitorByFromId(visitor.getFromId());
		if(v != null){
			// The stored visitor's cTime is copied onto the incoming one before writing.
			visitor.setcTime(v.getcTime());
			try {
				synchronized (lock) {
					dbHelper.getDatabase().update("visitor", toContentValues(visitor), "from_id=?", new String[]{String.valueOf(visitor.getFromId())});
				}
			} catch (Exception e) {
				LogUtil.e("VisitorDBUtil", e.toString());
			}
		}else{
			insertVisitor(visitor);
		}
		return visitor;
	}
}
