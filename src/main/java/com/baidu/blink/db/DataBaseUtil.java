/*
 * Base class for table access objects: a subclass gives the table name, the column list whose
 * first entry serves as the key column, and the mapping between rows and T. The base class builds
 * insert, replace, update, delete and query on top of that. All instances share one static
 * SQLHelper and the lock dBLock, most operations run inside synchronized(dBLock), and batch writes
 * run in one transaction. Each call of the named-database constructor points the shared helper at
 * that name's database for every instance. Methods that return a Cursor leave closing it to the
 * caller.
 */
package com.baidu.blink.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.blink.utils.BlkLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库的数据工具类<br>
 * 里面封装了基本数据库的操作, 比如 增改查删。<br>
 * 创建一个继承与此类的子类，完成基本的动作
 * @param <T>
 */
public abstract class DataBaseUtil<T> {
	private static final String TAG = "DataBaseUtil";
	
	/**
	 * 数据库打开工具类 unique
	 */
	protected static SQLHelper dbHelper;
	
	/**
	 * Gates most log lines; delete(long) and insert(T) log whether or not it is set.
	 */
	private static boolean debug = false;
	
	/**
	 * 进行操作的TAG
	 */
	private String tag;
	
	/***
	 * 同步锁, 因为数据库只单实例
	 */
	public static Object dBLock = new Object();
	
	/***
	 * 工具类Map pool
	 */
	protected static Map<String, Object> dbUtilPool = new HashMap<String, Object>();
	
	/**
	 * 数据库打开工具类
	 */
	protected static Map<String, Object> dbHelperPool = new HashMap<String, Object>();
	
	/**
	 * 创建一个公共数据库工具<br>
	 */
	public DataBaseUtil(){
		// A new helper is made only when none exists; an existing one, named or not, is kept.
		if(dbHelper == null){//同步锁防止出现多个
			synchronized (dBLock) {
				dbHelper = new SQLHelper();
			}
		}
	}
	
	/**
	 * 创建一个自定义名字数据库进行操作<br>
	 */
	public DataBaseUtil(String userName){
		// Looks up the pooled helper first; creating it and adding it to the pool happen under the
		// lock.
		dbHelper = (SQLHelper) dbHelperPool.get(userName);
        synchronized (dBLock) {
            if (dbHelper == null) {
                dbHelper = new SQLHelper(userName);
                dbHelperPool.put(userName, dbHelper);
            }
        }
		// On a new instance tag is still null, so it becomes the subclass's simple name.
		tag = tag==null?getClass().getSimpleName():tag;
	}
	
	/**
	 * 关闭游标
	 * 工具方法 unique
	 * @param cursor
	 */
	public static void closeDataBase(Cursor cursor){
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
	}
	
	/**
	 * 关闭数据库（仅输出调试日志）
	 */
	public void closeDB(){
		// Only logs; the helper and its handle stay open.
		synchronized (dBLock) {
			if(debug) BlkLogUtil.d(TAG, "[closeDB]<"+tag+">:");
		}
	}
	
	/**
	 * 创建一个对象 重写
	 * @param cursor
	 * @return
	 */
	public abstract T create(Cursor cursor);
	
	/**
	 * 数据库创建所需要的Content values<br>
	 * 重写
	 * @param t
	 * @return
	 */
	public abstract ContentValues getContentValues(T t);
	
	
	
	/**
	 * 关键字集合<br>
	 * 重写
	 * @return
	 */
	protected abstract String[] getQueryKeyList();

	/**
	 * 表名称<br>
	 * 重写
	 * @return
	 */
	protected abstract String getTableName();

	public static boolean getBooleanValue(Cursor cursor, String key) {
		// A stored 1 gives true; any other integer gives false.
		return cursor.getInt(cursor.getColumnIndex(key)) == 1 ? true : false;
	}

	public static int getIntValue(Cursor cursor, String key) {
		return cursor.getInt(cursor.getColumnIndex(key));
	}

	public static long getLongValue(Cursor cursor, String key) {
		return cursor.getLong(cursor.getColumnIndex(key));
	}

	public static String getStringValue(Cursor cursor, String key) {
		return cursor.getString(cursor.getColumnIndex(key));
	}
	
	/**
	 * 直接从查找出来的cursor 进行整理
	 * @param cursor 注<br>
	 * | 一定需要对该cursor进行关闭操作，防止过多cursor提示。<br>
	 * | 不能对该cursor取后续数据<br>
	 * @return
	 */
	public List<T> createFromCursor(Cursor cursor) {
		List<T> list;
		// A null cursor gives an empty immutable list; otherwise the cursor is read from its first
		// row and closed in finally, even if create throws.
		if (cursor == null) {
			list = Collections.emptyList();
		} else {
			list = new ArrayList<T>();
			try {
				if (cursor.moveToFirst()) {
					do {
						list.add(create(cursor));
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}
	
	public boolean delete(long id){
		BlkLogUtil.d(TAG, "[delete] "+tag+ " -- "+id);
		synchronized (dBLock) {
			// Matches the first key column against id; true only when at least one row was
			// removed.
			return dbHelper.open().delete(getTableName(), getQueryKeyList()[0] +" =?  ", new String[]{String.valueOf(id)}) <= 0 ? false :true;
		}
	}
	
	/**
	 * 删除条件
	 * @param whereStr
	 * @param whereArr
	 * @return
	 */
	public boolean delete(String whereStr, String[] whereArr){
		if (debug) BlkLogUtil.d(TAG, "[delete] "+ tag +" "+whereStr
				+" ["+Arrays.toString(whereArr)+"]");
		synchronized (dBLock) {
			SQLiteDatabase openDatabase = dbHelper.open();
			openDatabase.beginTransaction();
			try {
				// Returns true whenever the statement runs, even if no row matched; an exception
				// rolls back and returns false.
				openDatabase.delete(getTableName(), whereStr, whereArr);
				openDatabase.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				BlkLogUtil.e(tag, "delete :["+whereStr+"["+Arrays.toString(whereArr)+"]] error.", e);
				return false;
			}finally{
				openDatabase.endTransaction(); 
			}
		}
	}

	public boolean delete(long[] ids) {
		boolean succeed = true;
		if (debug) BlkLogUtil.d(TAG, "[delete] "+ tag +" == "+Arrays.toString(ids));
		synchronized (dBLock) {
			SQLiteDatabase openDatabase = dbHelper.open();
			openDatabase.beginTransaction();
			try {
				// All ids are deleted in one transaction, so one failure rolls back every delete
				// and yields false.
				for (int i = 0; i < ids.length; i++) {
					openDatabase.delete(getTableName(), getQueryKeyList()[0]+"  =?", new String[]{String.valueOf(ids[i])});
				}
				openDatabase.setTransactionSuccessful();
			} catch (Exception e) {
			    BlkLogUtil.e(tag, "delete :["+ids.length +"] error.", e);
				succeed = false;
			}finally{
				openDatabase.endTransaction(); 
			}
			return succeed;
		}
	}
	
	public void deleteAll() {
		if (debug) BlkLogUtil.d(TAG, "[deleteAll] "+ tag);
		SQLiteDatabase openDatabase = dbHelper.open();
		openDatabase.beginTransaction();
		try {
			// A null where clause deletes every row; an exception propagates to the caller after
			// endTransaction rolls back.
			openDatabase.delete(getTableName(), null, null);
			openDatabase.setTransactionSuccessful();
		} finally {
			openDatabase.endTransaction();
		}
	}
	
	protected Cursor find(String[] columns, String selection,String[] selectionArgs, String groupBy, String having, String orderBy){
		if (debug) BlkLogUtil.d(TAG, "[find]<"+tag+">=");
		synchronized (dBLock) {
			// The lock covers only the query call; the caller reads and closes the cursor
			// afterwards.
			return dbHelper.open().query(getTableName(), columns, selection, selectionArgs,groupBy, having, orderBy);
		}
	}

	/**
	 * 数据查询，带分页 limit
	 */
	protected Cursor find(String[] columns, String selection,String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
		if (debug) BlkLogUtil.d(TAG, "[find]<"+tag+">:");
		synchronized (dBLock) {
			return dbHelper.open().query(getTableName(), columns, selection, selectionArgs,groupBy, having, orderBy, limit);
		}
	}

	public Cursor findAll(String orderBy) {
		if (debug) BlkLogUtil.d(TAG, "[findAll]<"+tag+"><order:"+orderBy+">");
		// Selects only the columns that getQueryKeyList names.
		return find(getQueryKeyList(), null, null, null, null, orderBy);
	}

	public List<T> findAllList(String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = findAll(orderBy);
		if (cursor != null) {
			// A new cursor sits before the first row, so moveToNext starts the reading with row
			// one.
			while (cursor.moveToNext()) {
				list.add(create(cursor));
			}
			cursor.close();
		}else {
			list = Collections.emptyList();
		}
		return list;
	}

	public Cursor findBySelection(String selection, String[] selectionArgs,String orderBy) {
		return find(getQueryKeyList(), selection, selectionArgs, null, null, orderBy);
	}

	public T findBySelection(String selection, String[] selectionArgs) {
		T t = null;
		Cursor c = find(getQueryKeyList(), selection, selectionArgs, null, null, null);
		// Only the first matching row is mapped; null when nothing matches.
		if (c != null && c.moveToFirst()) {
			t = create(c);
		}
		closeDataBase(c);
		return t;
	}

	public T get(long id) {
		if (debug) BlkLogUtil.d(TAG, "[get] " + tag +" " + id);
		T t = null;
		// The id is bound as text against the first key column, for example 42 becomes "42".
		Cursor c = find(getQueryKeyList(), getQueryKeyList()[0] + "=?", new String[] { String.valueOf(id) }, null, null, null);
		if (c != null && c.moveToFirst()) {
			t = create(c);
		}
		closeDataBase(c);
		return t;
	}
	
	public T get(String key) {
		if (debug) BlkLogUtil.d(TAG, "[get] "+tag+" "+key);
		T t = null;
		Cursor c = find(getQueryKeyList(), getQueryKeyList()[0] + "=?", new String[] { key }, null, null, null);
		if (c != null && c.moveToFirst()) {
			t = create(c);
		}
		closeDataBase(c);
		return t;
	}

	public int getCount() {
		Cursor findAll = findAll(null);
		try {
			// Counts by loading all rows with findAll and closes the cursor in finally.
			return findAll.getCount();
		} finally {
			if (findAll != null) {
				findAll.close();
			}
		}
	}

	public long insert(T t) {
		BlkLogUtil.d(TAG, "[insert] "+tag+" - "+t.toString());
		synchronized (dBLock) {
			// Returns the new row id, or -1 when the insert fails; t must be non-null because of
			// the log line.
			return dbHelper.open().insert(getTableName(), null, getContentValues(t));
		}
	}
	
	/**
	 * 批量插入数据
	 * @param list
	 */
	public boolean insert(List<T> list) {
		if (debug) BlkLogUtil.d(TAG, "[insert] "+tag+" > "+list.toString());
		synchronized (dBLock) {
			SQLiteDatabase db = dbHelper.open();
			db.beginTransaction();
			try {
				for (T t : list) {
					// SQLiteDatabase.insert returns -1 on a constraint failure instead of
					// throwing, so such rows are skipped and the rest still commit; true does not
					// mean every row was stored.
					db.insert(getTableName(), null, getContentValues(t));
				}
				db.setTransactionSuccessful();
				return true;
			}catch (Exception e) {
			    BlkLogUtil.e(tag, "insert values error!", e);
			    return false;
			}finally{
				db.endTransaction();
			}
		}
	}
	
	/**
	 * 查询返回数据
	 * 可进行复杂操作
	 */
	protected Cursor query(String sql, String[] selectionArgs) {
		synchronized (dBLock) {
			// Raw SQL with bound arguments; the caller must close the returned cursor.
			return dbHelper.open().rawQuery(sql, selectionArgs);
		}
	}
	
	
	/**
	 * 查询返回数据
	 * @param distinct 重复的数据去除
	 * @param table 查询表
	 * @param columns 表的列
	 * @param selection 条件
	 * @param selectionArgs 条件参数项目
	 * @param orderBy 正序/逆序
	 * @return
	 */
	protected Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		if (debug) BlkLogUtil.d(TAG, "[query]<"+tag+">:");
		synchronized (dBLock) {
			// Queries the given table rather than getTableName, with no grouping, having or limit.
			return dbHelper.open().query(distinct, table, columns, selection, selectionArgs, null, null, orderBy, null);
		}
	}
	
	/**
	 * 替换策略
	 * @param t
	 */
	public void replace(List<T> t){
		if (debug) BlkLogUtil.d(TAG, "[replace list]<"+tag+">");
		synchronized (dBLock) {
			SQLiteDatabase db = dbHelper.open();
			db.beginTransaction();
			try{
				// All replaces share one transaction; an exception is only logged, the batch rolls
				// back, and no result reaches the caller.
				for (T item:t){
					db.replace(getTableName(), null, getContentValues(item));
				}
				db.setTransactionSuccessful();
			}catch (Exception e) {
				BlkLogUtil.e(TAG, "", e);
			}finally{
				db.endTransaction();
			}
			
		}
	}
	
	/**
	 * 替换
	 * @param t
	 * @return
	 */
	public boolean replace(T t){
		if (debug) BlkLogUtil.d(TAG, "[replace]<"+tag+">");
		synchronized (dBLock) {
			try{
				// True means no SQLException was thrown; a replace that reports -1 still returns
				// true.
				dbHelper.open().replace(getTableName(), null, getContentValues(t));
				return true;
			}catch (SQLException e) {
				BlkLogUtil.e(TAG, "", e);
			}
			return false;
		}
	}

	public boolean update(ContentValues values, String key, long primaryKey) {
		if (debug) BlkLogUtil.d(TAG, "[update]<"+tag+"> "+values.toString());
		synchronized (dBLock) {
			// The caller names the column to match; true when at least one row changed.
			return dbHelper.open().update(getTableName(), values, key+" =?", new String[] { String.valueOf(primaryKey) }) <= 0 ? false : true;
		}
	}

	public boolean update(ContentValues values, String key, String primaryKey) {
		if (debug) BlkLogUtil.d(TAG, "[update]<"+tag+">-"+values.toString());
		synchronized (dBLock) {
			return dbHelper.open().update(getTableName(), values, key+"=? ", new String[] { primaryKey }) <= 0 ? false : true;
		}
	}
	
	public boolean update(T t, long id){
		if (debug) BlkLogUtil.d(TAG, "[update] "+tag+" + "+t.toString());
		synchronized (dBLock) {
			// Writes every column that getContentValues fills, matched on the first key column.
			return dbHelper.open().update(getTableName(), getContentValues(t), getQueryKeyList()[0]+"=? ", new String[]{String.valueOf(id)}) <= 0 ? false : true;
		}
	}
	
	public boolean update(T t, String id){
		if (debug) BlkLogUtil.d(TAG, "[update] "+tag+" % "+t.toString());
		synchronized (dBLock) {
			return dbHelper.open().update(getTableName(), getContentValues(t), getQueryKeyList()[0]+" =?", new String[]{ id }) <= 0 ? false : true;
		}
	}
	
	public boolean update1(String primaryKey,T t,long key){
		if (debug) BlkLogUtil.d(TAG, "[update] "+tag+" * "+t.toString());
		synchronized (dBLock) {
			// The first argument is the column name and the last is its value, an order different
			// from update(ContentValues, String, long).
			return dbHelper.open().update(getTableName(), getContentValues(t), primaryKey+" =? ", new String[]{String.valueOf(key)}) <= 0 ? false : true;
		}
	}
}
