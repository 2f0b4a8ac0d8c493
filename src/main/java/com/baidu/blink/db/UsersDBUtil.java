/*
 * Stores login accounts in the SQLite table blkusers and turns its rows into User objects and
 * back. Reads go through find or raw queries and then create, which builds one User per row.
 * Writes build a full row with getContentValues and insert, replace or update it. Passwords are
 * DES-encrypted and Base64-encoded on the way in, and decoded the same way on the way out. Every
 * write and most reads hold the shared dBLock, and the helper is built once, in the singleton's
 * constructor.
 */
package com.baidu.blink.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.blink.model.Server;
import com.baidu.blink.model.User;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.IMIDUtil;
import com.baidu.blink.utils.Tools;
import com.baidu.blink.utils.coder.Base64;
import com.baidu.blink.utils.coder.DESCoder;
import com.google.gson.Gson;

import java.util.LinkedList;

public class UsersDBUtil {
    private static final String TAG = "UsersDBUtil";
    private static CommonUserSQLHelper dbHelper = null;
    /**
     * Public monitor that serializes all access to dbHelper; it is also the lock the constructor
     * takes to build the helper.
     */
    public static Object dBLock = new Object();
    /**
     * Column names in table order; create and getContentValues both address columns by index here,
     * so reordering this array changes both the read and write mapping.
     */
    public static final String[] KEYS = new String[] {"_id", "account",
            "password", "remember", "hide", "nickname", "name",
            "personal_comment", "gender", "status", "birthday", "head_md5",
            "email", "phone", "last_login_time", "is_login", "sessionId",
            "version_type", "siteids", "token", "urlconf", "uid", "eid",
            "auth_type", "serveType", "reserve"};

    public static final String TABLE_NAME = "blkusers";

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile UsersDBUtil instance;

    /**
     * Runs only once, from getInstance, so the helper is created a single time per process.
     */
    private UsersDBUtil() {
        if (dbHelper == null) {
            synchronized (dBLock) {
                dbHelper = new CommonUserSQLHelper();
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock after the first call,
     * and the second check stops two racing threads from both constructing.
     */
    public static UsersDBUtil getInstance() {
        if (instance == null) {
            synchronized (UsersDBUtil.class) {
                if (instance == null) {
                    instance = new UsersDBUtil();
                }
            }
        }
        return instance;
    }

    public void closeDataBase(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Reads the row under the cursor's current position without moving it, so the caller must have
     * positioned it first.
     */
    public User create(Cursor c) {
        User u = new User();
        try {
            // The _id column holds a combined IM id; its main part becomes eid and its sub part
            // becomes uid, and a parse failure is only logged. The uid and eid columns read later
            // set both values again.
            String imId = DataBaseUtil.getStringValue(c, KEYS[0]);
            u.setEid(Tools.strToInt(IMIDUtil.getMainId(imId)));
            u.setUid(IMIDUtil.getSubId(imId));
        } catch (Exception e) {
            BlkLogUtil.i(TAG, "create exception");
        }
        u.account = DataBaseUtil.getStringValue(c, KEYS[1]);
        try {
            // Reverses getContentValues: Base64-decode, then DES-decrypt with DESCoder.DES_KEY. An
            // empty column, an empty decode result or any failure leaves the password as "".
            String pwd = DataBaseUtil.getStringValue(c, KEYS[2]);
            u.password = "";
            if (!TextUtils.isEmpty(pwd)) {
                byte[] decodedBytes = Base64.decode(pwd);
                if (decodedBytes != null && decodedBytes.length > 0) {

                    byte[] objDecodedBytes = DESCoder.decrypt(decodedBytes,
                            DESCoder.DES_KEY);
                    u.password = new String(objDecodedBytes);
                }
            }
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "解密用户密码发生错误", e);
        }
        // Only the stored value 1 means true; 0 or any other number gives false.
        u.isRememberPassword = DataBaseUtil.getIntValue(c, KEYS[3]) == 1 ? true
                : false;
        u.isHide = DataBaseUtil.getIntValue(c, KEYS[4]) == 1 ? true : false;
        u.nickname = DataBaseUtil.getStringValue(c, KEYS[5]);
        u.name = DataBaseUtil.getStringValue(c, KEYS[6]);
        u.personalComment = DataBaseUtil.getStringValue(c, KEYS[7]);
        u.sex = DataBaseUtil.getIntValue(c, KEYS[8]);
        u.userStatus = DataBaseUtil.getIntValue(c, KEYS[9]);
        u.birthday = DataBaseUtil.getStringValue(c, KEYS[10]);
        u.head = DataBaseUtil.getStringValue(c, KEYS[11]);

        u.email = DataBaseUtil.getStringValue(c, KEYS[12]);
        u.phone = DataBaseUtil.getStringValue(c, KEYS[13]);
        u.lastLoginTime = DataBaseUtil.getLongValue(c, KEYS[14]);
        u.isLogin = DataBaseUtil.getIntValue(c, KEYS[15]);

        u.sessionId = DataBaseUtil.getStringValue(c, KEYS[16]);
        u.versionType = DataBaseUtil.getStringValue(c, KEYS[17]);
        u.siteids = DataBaseUtil.getStringValue(c, KEYS[18]);
        u.token = DataBaseUtil.getStringValue(c, KEYS[19]);
        String webUrlConfig = DataBaseUtil.getStringValue(c, KEYS[20]);
        String uid = DataBaseUtil.getStringValue(c, KEYS[21]);
        u.setUid(uid);
        u.setEid(Tools.strToInt(DataBaseUtil.getStringValue(c, KEYS[22])));
        u.setAuthType(DataBaseUtil.getIntValue(c, KEYS[23]));
        u.setServeType(DataBaseUtil.getIntValue(c, KEYS[24]));
        u.setReserve(DataBaseUtil.getStringValue(c, KEYS[25]));
        // getContentValues writes "" rather than null when there is no config, so this branch runs
        // for any stored row.
        if (webUrlConfig != null) {
            Gson gson = new Gson();
            u.urlConfig = gson.fromJson(webUrlConfig, Server.class);
        }
        // Generated on every read and never written by getContentValues, so two reads of the same
        // row give different tokens.
        u.fileToken = User.getRandomFielToken();
        return u;
    }

    /**
     * Matches on the _id column; returns true when at least one row was removed.
     */
    public boolean delete(long id) {
        boolean ret = false;
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            ret = db.delete(TABLE_NAME, KEYS[0] + "=?",
                    new String[] {String.valueOf(id)}) > 0;
        }
        return ret;
    }

    /**
     * Failures are logged and swallowed, so the caller gets no signal when the table was not
     * cleared.
     */
    public void deleteAll() {
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                db.execSQL(" delete from " + TABLE_NAME);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "deleteAll error", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    BlkLogUtil.e(TAG, "deleteAll error endTransaction", e);
                }
            }
        }
    }

    /**
     * Exact match on account, unlike the LIKE lookup in getUserByAccount; true when any row was
     * removed.
     */
    public boolean deleteByAccount(String account) {
        boolean ret = false;
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            ret = db.delete(TABLE_NAME, KEYS[1] + "=?", new String[] {account}) > 0;
        }
        return ret;
    }

    /**
     * The query runs while dBLock is held, but the returned cursor outlives the lock, and the
     * caller must close it, as the callers here do through closeDataBase.
     */
    protected Cursor find(String cols[], String where, String[] whereArgs,
            String groupBy, String having, String orderBy) {
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            Cursor cursor = db.query(TABLE_NAME, cols, where, whereArgs,
                    groupBy, having, orderBy);
            return cursor;
        }
    }

    /**
     * Newest login first; getUserNameList relies on this order to pick the most recent accounts.
     */
    public Cursor findAll() {
        return find(KEYS, null, null, null, null,
                KEYS[14] + " desc");
    }

    /**
     * Returns null when no row has this _id.
     */
    public User get(long id) {
        User u = null;
        Cursor c = find(KEYS, KEYS[0] + "=?",
                new String[] {String.valueOf(id)}, null, null, null);
        if (c != null && c.moveToFirst()) {
            u = create(c);
        }
        closeDataBase(c);
        return u;
    }

    public ContentValues getContentValues(User u) {
        ContentValues values = new ContentValues();

        // The key is rebuilt from eid and uid each time, so writing a User whose ids changed gives
        // the row a different _id.
        values.put(KEYS[0], IMIDUtil.makeIMID64(u.getEid() + "", u.getUid()));
        values.put(KEYS[1], u.account);

        // An empty or null password is stored as "", which create turns back into "".
        if (!TextUtils.isEmpty(u.password)) {
            byte[] bytePassword = DESCoder.desCrypto(u.password.getBytes(),
                    DESCoder.DES_KEY);
            values.put(KEYS[2], Base64.encode(bytePassword));
        } else {
            values.put(KEYS[2], "");
        }
        values.put(KEYS[3], u.isRememberPassword ? 1 : 0);
        values.put(KEYS[4], u.isHide ? 1 : 0);
        values.put(KEYS[5], u.nickname);
        values.put(KEYS[6], u.name);
        values.put(KEYS[7], u.personalComment);
        values.put(KEYS[8], u.sex);
        values.put(KEYS[9], u.userStatus);
        values.put(KEYS[10], u.birthday);
        values.put(KEYS[11], u.head);

        values.put(KEYS[12], u.email);
        values.put(KEYS[13], u.phone);
        values.put(KEYS[14], u.lastLoginTime);
        values.put(KEYS[15], u.isLogin);

        values.put(KEYS[16], u.sessionId);
        values.put(KEYS[17], u.versionType);
        values.put(KEYS[18], u.siteids);
        values.put(KEYS[19], u.token);
        String webUrlConfig = "";
        if (u.getConfig() != null) {
            Gson gson = new Gson();
            webUrlConfig = gson.toJson(u.getConfig());
        }

        values.put(KEYS[20], webUrlConfig);

        String uid = u.getUid();
        values.put(KEYS[21], uid);
        values.put(KEYS[22], u.getEid());
        values.put(KEYS[23], u.getAuthType());
        values.put(KEYS[24], u.getServeType());
        values.put(KEYS[25], u.getReserve());
        return values;
    }

    /**
     * 最近登录的用户
     */
    public User getLastUser() {

        // Takes two steps: first the largest last_login_time, then a row with that exact time. If
        // several rows share it, the first one the query returns is used.
        User u = null;
        SQLiteDatabase db = dbHelper.open();

        Cursor cursor = db.rawQuery("select  max(" + KEYS[14] + ") from "
                + TABLE_NAME, null);
        if (cursor != null && cursor.moveToFirst()) {
            Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where "
                    + KEYS[14] + " = " + cursor.getLong(0), null);
            if (c != null && c.moveToFirst()) {
                u = create(c);
            }
            closeDataBase(c);
        }

        closeDataBase(cursor);
        return u;
    }

    /**
     * 当前登录的账户
     */
    public User getNowLoginUser() {
        // is_login is 1 for a login; setUserLogout writes 2, and setUserKickout and quit write 3.
        User u = null;
        synchronized (UsersDBUtil.dBLock) {
            SQLiteDatabase db = dbHelper.open();
            // Sorted newest first, so when several rows are marked logged in, the most recent one
            // is used.
            Cursor c = db
                    .rawQuery(
                            "select * from "
                                    + TABLE_NAME
                                    + " where is_login = 1 order by last_login_time"
                                    + " desc",
                            null);
            // Both branches read the first row, so the row count does not change the result.
            if (c != null && c.moveToFirst()) {
                if (c.getCount() == 1) {
                    u = create(c);
                } else {
                    u = create(c);
                }
            }
            closeDataBase(c);
        }
        return u;
    }

    public User getUserByAccount(String account) {
        // A null account becomes the text "null", which is then matched like any other account.
        String arg = String.valueOf(account);
        // The same text is matched with LIKE against both account and email, without added
        // wildcards. Any % or _ in the argument act as patterns, and the first matching row is
        // returned.
        Cursor c = find(KEYS, KEYS[1] + " like ?" + " or "
                + KEYS[12] + " like ?", new String[] {arg, arg}, null, null, null);
        User u = null;
        if (c != null && c.moveToFirst()) {
            u = create(c);
        }
        closeDataBase(c);
        return u;
    }

    /**
     * Counts every row through findAll; 0 when the cursor is null or empty.
     */
    public int getUserCount() {
        Cursor cursor = findAll();
        try {
            int ret = (cursor != null && cursor.moveToFirst()) ? cursor
                    .getCount() : 0;
            return ret;
        } finally {
            closeDataBase(cursor);
        }
    }

    /**
     * Walks rows newest first and keeps the accounts of rows whose token column is not null,
     * stopping at five. For example, seven rows with tokens give the five most recent accounts.
     */
    public LinkedList<String> getUserNameList() {
        LinkedList<String> userName = new LinkedList<String>();
        Cursor c = findAll();
        if (c != null && c.moveToFirst()) {
            do {
                if (DataBaseUtil.getStringValue(c, KEYS[19]) != null) {
                    userName.add(DataBaseUtil.getStringValue(c, KEYS[1]));
                }
                if(userName.size() >= 5) {
                    break;
                }
            } while (c.moveToNext());
        }
        closeDataBase(c);
        return userName;
    }

    /**
     * Logs the whole User before writing, then returns SQLiteDatabase.insert's result, which is
     * the new row id or -1.
     */
    public long insert(User u) {
        BlkLogUtil.d(TAG, "[insert]:" + u.toString());

        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            return db.insert(TABLE_NAME, null, getContentValues(u));
        }
    }

    /**
     * Marks the row with this _id as kicked out (is_login = 3), the same value setUserKickout
     * writes by account.
     */
    public void quit(long id) {
        BlkLogUtil.d(TAG, "[setUserQuit]:" + id);
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                db.execSQL("update " + TABLE_NAME + " set is_login = 3 "
                        + "where _id = " + id);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Finds the oldest last_login_time, then deletes every row carrying that time, so ties remove
     * several rows. The local id holds that timestamp, not an _id.
     */
    public boolean removeFirstUser() {
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                Cursor cursor = db.rawQuery("select  min(" + KEYS[14]
                        + ") from " + TABLE_NAME, null);
                long id = 0L;
                if (cursor != null && cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                }
                closeDataBase(cursor);
                db.execSQL("delete from " + TABLE_NAME + " where " + KEYS[14]
                        + " = " + id);
                db.setTransactionSuccessful();
                // Reports true once both statements ran without throwing, even if nothing was
                // deleted.
                return true;
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Writes the full row built by getContentValues; only an SQLException turns the result into
     * false.
     */
    public boolean replace(User u) {
        BlkLogUtil.d(TAG, "[replace]:" + u.toString());
        synchronized (dBLock) {
            SQLiteDatabase db;
            try {
                db = dbHelper.open();
                db.replace(TABLE_NAME, null, getContentValues(u));
                return true;
            } catch (SQLException e) {
                BlkLogUtil.e(TAG, "", e);
            }

        }
        return false;
    }

    /**
     * Sets is_login to 3 for every row with this exact account; errors are logged and the
     * transaction is rolled back.
     */
    public void setUserKickout(String account) {
        BlkLogUtil.d(TAG, "[setUserLogout]:" + account);
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                db.execSQL("update " + TABLE_NAME + " set is_login = 3 "
                        + "where account = ?", new Object[] {account});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Sets is_login to 2 for every row with this exact account; same transaction and error
     * handling as setUserKickout.
     */
    public void setUserLogout(String account) {
        BlkLogUtil.d(TAG, "[setUserLogout]:" + account);
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            try {
                db.beginTransaction();
                db.execSQL("update " + TABLE_NAME + " set is_login = 2 "
                        + "where account = ?", new Object[] {account});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(TAG, "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Overwrites every column from u, including a freshly computed _id, in the row whose current
     * _id is userId; true if a row changed.
     */
    public boolean update(User u, long userId) {
        BlkLogUtil.d(TAG, "[update]:" + u.toString());
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            return db.update(TABLE_NAME, getContentValues(u), KEYS[0]
                    + " =?", new String[] {String.valueOf(userId)}) > 0;
        }
    }

    /**
     * Same full-row overwrite, matched by exact account; used by all the updateUser* helpers.
     */
    public boolean update(User u, String account) {
        BlkLogUtil.d(TAG, "[update]:" + u.toString());
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            return db.update(TABLE_NAME, getContentValues(u),
                    KEYS[1] + " =?",
                    new String[] {String.valueOf(account)}) > 0;
        }
    }

    /**
     * Read, change one field, write back: the read and the write each take dBLock on their own.
     * The read uses LIKE on account or email but the write needs an exact account, so a match
     * found only by email updates no row.
     */
    public void updateUserLastLoginTime(String account, long lastLoginTime) {
        User u = getUserByAccount(account);
        if (u == null) return;
        BlkLogUtil.d(TAG, "[updateUserStatus]:" + u.toString());
        u.lastLoginTime = lastLoginTime;
        update(u, account);
    }

    public void updateUserSavePsw(String account, boolean isSavePsw) {
        User u = getUserByAccount(account);
        if (u == null) return;
        BlkLogUtil.d(TAG, "[updateUserStatus]:" + u.toString());
        u.isRememberPassword = isSavePsw;
        update(u, account);
    }

    public void updateUserStatus(String account, int status) {
        User u = getUserByAccount(account);
        if (u == null) return;
        BlkLogUtil.d(TAG, "[updateUserStatus]:" + u.toString());
        u.setUserStatus(status);
        update(u, account);
    }

    /**
     * Sets the new Server on the loaded User; getContentValues then stores it as JSON in urlconf,
     * and create parses it back into urlConfig.
     */
    public void updateUserWebUrlConfig(String account, Server config) {
        User u = getUserByAccount(account);
        if (u == null) return;
        BlkLogUtil.d(TAG, "[updateUserWebUrlConfig]:" + config);
        u.setConfig(config);
        update(u, account);
    }
}
