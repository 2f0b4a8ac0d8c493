/*
 * Stores the app's login accounts in a single users table, apart from the per-account databases
 * its base class manages. A lazily built singleton owns its own UserDatabaseHelper and lock, which
 * hide the base class's fields of the same names. toContentValues and parseUser convert between
 * User and a row: the password is DES-encrypted and Base64-encoded, the web config is stored as
 * JSON, and _id joins eid and uid. Account lookups feed the update methods, which write the whole
 * user back. Two status methods store different is_login codes that findLoggedInUser does not
 * match.
 */
package com.baidu.newbridge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.UserExtra;
import com.baidu.newbridge.entity.UserWebConfig;
import com.baidu.newbridge.utils.DensityUtil2;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PipeUtils;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.newbridge.utils.crypto.DesCipher;
import com.google.gson.Gson;

import java.util.LinkedList;

public class UsersDBUtil extends BaseDBUtil {
    /**
     * volatile lets the double-checked getInstance hand out only a fully built instance.
     */
    private static volatile UsersDBUtil instance;
    /**
     * Hides the base class's dbHelper, so statements in this class use this users-table helper
     * instead of the per-account one.
     */
    private static UserDatabaseHelper dbHelper;

    /**
     * Hides BaseDBUtil.lock, so statements here serialize against each other but not against the
     * per-account tables.
     */
    public static Object lock = new Object();

    /**
     * 私有构造器
     */
    private UsersDBUtil() {
        // The constructor is called only from getInstance under the class lock, so the helper is
        // created once.
        if (dbHelper == null) {
            synchronized (lock) {
                dbHelper = new UserDatabaseHelper();
            }
        }
    }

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

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    public void deleteAll() {
        // Overridden so the delete runs on the users helper inside a transaction; the base version
        // would use the per-account helper.
        SQLiteDatabase db = dbHelper.getDatabase();
        db.beginTransaction();
        try {
            db.delete(getTableName(), null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public ContentValues toContentValues(Object item) {
        // Any model other than a User throws ClassCastException.
        return toContentValues((User) item);
    }

    @Override
    protected Cursor query(String[] columns, String selection, String[] selectionArgs,
                           String groupBy, String having, String orderBy) {
        Cursor cursor;
        synchronized (lock) {
            // The table is fixed to users, so inherited readers such as queryOrdered and
            // queryCursor read this table through this helper.
            cursor = dbHelper.getDatabase().query(
                    "users", columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        return cursor;
    }

    @Override
    protected String getTableName() {
        return "users";
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }

    /**
     * toContentValues and parseUser address these by position, so reordering or inserting names
     * changes which field lands in which column.
     */
    public static final String[] columns = {
            "_id", //String
            "account", //String
            "password", //String
            "remember", //boolean
            "hide", //boolean
            "nickname", //String
            "name", //String
            "personal_comment", //String
            "gender", //int
            "status", //int
            "birthday", //String
            "head_md5", //String
            "email", //String
            "phone", //String
            "last_login_time", //long
            "is_login", //int
            "sessionId", //String
            "version_type", //String
            "siteids", //String
            "token", //String
            "urlconf", //String,UserWebConfig
            "uid", //String
            "eid", //long
    };

    public ContentValues toContentValues(User user) {
        ContentValues values = new ContentValues();
        // The _id key joins eid and uid through PipeUtils, and parseUser splits it back with
        // getFirst and getSecond, so eid 12 and uid u7 come back as 12 and u7.
        values.put(columns[0], PipeUtils.join(user.getEid() + "", user.getUid()));
        values.put(columns[1], user.account);
        // Only a non-empty password is encrypted with the default key and Base64-encoded; a null
        // or empty one is stored as an empty string, which parseUser reads back as an empty
        // password.
        if (!TextUtils.isEmpty(user.password)) {
            byte[] encrypted = DesCipher.encrypt(user.password.getBytes(), DesCipher.defaultKey);
            values.put(columns[2], Base64Util.encode(encrypted));
        } else {
            values.put(columns[2], "");
        }
        // Booleans are stored as 1 or 0, and parseUser treats only 1 as true.
        values.put(columns[3], user.isRememberPassword ? 1 : 0);
        values.put(columns[4], user.isHide ? 1 : 0);
        values.put(columns[5], user.nickname);
        values.put(columns[6], user.name);
        values.put(columns[8], user.sex);
        values.put(columns[9], user.userStatus);
        values.put(columns[10], user.birthday);
        values.put(columns[11], user.head);
        values.put(columns[12], user.email);
        values.put(columns[13], user.phone);
        values.put(columns[14], user.lastLoginTime);
        values.put(columns[15], user.isLogin);
        values.put(columns[16], user.sessionId);
        values.put(columns[17], user.versionType);
        values.put(columns[18], user.siteids);
        values.put(columns[19], user.token);
        values.put(columns[21], user.getUid());
        values.put(columns[22], user.getEid());
        // A null config is stored as an empty string, which Gson reads back as a null config in
        // parseUser.
        String urlConfigStr = "";
        if (user.getConfig() != null) {
            urlConfigStr = new Gson().toJson(user.getConfig());
        }
        values.put(columns[20], urlConfigStr);
        String extraStr = urlConfigStr;
        if (user.getUserExtra() != null) {
            extraStr = new Gson().toJson(user.getUserExtra());
        }
        values.put(columns[7], extraStr);
        return values;
    }

    public User findUserByAccount(String account) {
        // LIKE matches either the account or the email column; in SQLite it ignores case for ASCII
        // letters, and % or _ in the input act as wildcards. Only the first matching row is
        // parsed.
        Cursor cursor = query(columns, "account like ? or email like ?",
                new String[]{String.valueOf(account), String.valueOf(account)}, null, null, null);

        User ret = null;
        if (cursor != null && cursor.moveToFirst()) {
            ret = parseUser(cursor);
        }

        closeCursor(cursor);
        return ret;
    }

    public void updateUserWebUrlConfig(String account, UserWebConfig config) {
        User uold = findUserByAccount(account);
        // An unknown account leaves the table untouched.
        if (uold == null) return;
        LogUtil.d("UsersDBUtil", "[updateUserWebUrlConfig]:" + config);
        uold.setConfig(config);
        // The whole user is rewritten, matched by the account passed in rather than the user's own
        // field.
        updateUser(uold, account);
    }

    public void updateRememberPassword(String account, boolean isRememberPassword) {
        User uold = findUserByAccount(account);
        LogUtil.d("UsersDBUtil", "[updateUserStatus]:" + uold.toString());
        uold.isRememberPassword = isRememberPassword;
        updateUser(uold, account);
    }

    public boolean updateUser(User user, String account) {
        LogUtil.d("UsersDBUtil", "[update]:" + user.toString());
        long rows = 0;
        synchronized (lock) {
            // Rows are matched on the account column, and every column is replaced, _id included;
            // the result is true when at least one row changed.
            rows = dbHelper.getDatabase().update("users", UsersDBUtil.this.toContentValues(user), columns[1] + " =?", new String[]{String.valueOf(account)});
            return rows > 0;
        }
    }

    @Override
    public boolean update(Object item, String key) {
        // The base update matches its key against column 0, but here the key is matched as an
        // account name.
        return updateUser((User) item, key);
    }

    public long insertUser(User user) {
        LogUtil.d("UsersDBUtil", "[insert]:" + user.toString());
        synchronized (lock) {
            // Returns the new row id, or -1 when SQLite rejects the row.
            return dbHelper.getDatabase().insert("users", null,
                    UsersDBUtil.this.toContentValues(user));
        }
    }

    public Cursor getAllCursor() {
        // Rows come back with the most recent login first.
        return query(columns, null, null, null, null, columns[14] + " desc");
    }

    public User queryUserById(long id) {
        // _id is compared as text against the id's decimal form, and only the first match is
        // parsed.
        Cursor cursor = query(columns, columns[0] + "=?", new String[]{String.valueOf(id)}, null, null, null);

        User user = null;

        if (cursor != null && cursor.moveToFirst()) {
            user = parseUser(cursor);
        }

        closeCursor(cursor);

        return user;
    }

    public User parseUser(Cursor cursor) {
        User user = new User();

        String uid = getString(cursor, columns[0]);
        // eid and uid are first taken from the joined _id key.
        user.setEid(DensityUtil2.parseInt(PipeUtils.getFirst(uid)));
        user.setUid(PipeUtils.getSecond(uid));
        user.account = getString(cursor, columns[1]);
        String passString = getString(cursor, columns[2]);
        // A decoding or decryption failure is logged and leaves the password empty, so one bad row
        // does not stop the parse.
        try {
            user.password = "";
            if (!TextUtils.isEmpty(passString)) {
                byte[] encrypted = Base64Util.decode(passString);
                if (encrypted != null && encrypted.length > 0) {
                    byte[] tmp = DesCipher
                            .decrypt(encrypted, DesCipher.defaultKey);
                    user.password = new String(tmp);
                }
            }
        } catch (Exception e) {
            LogUtil.e("UsersDBUtil", "解密用户密码发生错误", e);
        }

        // Any stored value other than 1 reads as false.
        user.isRememberPassword = getInt(cursor, columns[3]) == 1;
        user.isHide = getInt(cursor, columns[4]) == 1;
        user.nickname = getString(cursor, columns[5]);
        user.name = getString(cursor, columns[6]);
        user.personalComment = getString(cursor, columns[7]);
        user.sex = getInt(cursor, columns[8]);
        user.userStatus = getInt(cursor, columns[9]);
        user.birthday = getString(cursor, columns[10]);
        user.head = getString(cursor, columns[11]);
        user.email = getString(cursor, columns[12]);
        user.phone = getString(cursor, columns[13]);
        user.lastLoginTime = getLong(cursor, columns[14]);
        user.isLogin = getInt(cursor, columns[15]);

        user.sessionId = getString(cursor, columns[16]);
        user.versionType = getString(cursor, columns[17]);
        user.siteids = getString(cursor, columns[18]);
        user.token = getString(cursor, columns[19]);
        String urlConfigJson = getString(cursor, columns[20]);
        // uid and eid are then read again from their own columns, replacing the values split from
        // _id.
        user.setUid(getString(cursor, columns[21]));
        user.setEid(DensityUtil2.parseInt(getString(cursor, columns[22])));

        // The config's eid is overwritten with the user's eid, narrowed to int.
        if (urlConfigJson != null) {
            user.urlConfig = new Gson().fromJson(urlConfigJson, UserWebConfig.class);
            if (user.urlConfig != null) {
                user.urlConfig.eid = (int) user.getEid();
            }
        }

        String extra = getString(cursor, columns[7]);
        if (extra != null) {
            user.userExtra = new Gson().fromJson(extra, UserExtra.class);
        }
        // fileToken has no column; each parse assigns a fresh value from User.getRandomFielToken.
        user.fileToken = User.getRandomFielToken();
        return user;
    }

    public LinkedList<String> getRecentAccounts() {
        LinkedList<String> ret = new LinkedList<String>();
        // Walks rows from the newest login and collects accounts whose token is not null, stopping
        // at five. E.g. of seven rows where only the second lacks a token, rows 1 and 3 to 6 are
        // returned.
        Cursor cursor = getAllCursor();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (getString(cursor, columns[19]) != null) {
                    ret.add(getString(cursor, columns[1]));
                }
            }
            while (ret.size() < 5 && cursor.moveToNext());
        }
        closeCursor(cursor);
        return ret;
    }

    public void setUserLoggedOut(String account) {
        LogUtil.d("UsersDBUtil", "[setUserLogout]:" + account);
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getDatabase();
            try {
                db.beginTransaction();
                // Stores is_login 3, unlike the 2 of setUserLogout. findLoggedInUser matches only
                // 1, so either method removes the account from that lookup.
                String sql = "update users set is_login = 3 where account = ?";
                db.execSQL(sql, new Object[]{String.valueOf(account)});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // A failed statement is logged, and because setTransactionSuccessful was skipped,
                // endTransaction rolls the change back.
                LogUtil.e("UsersDBUtil", "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes the stored user of the account.
     */
    public void deleteUser(String account) {
        synchronized (lock) {
            dbHelper.getDatabase().delete("users", columns[1] + " =?", new String[]{String.valueOf(account)});
        }
    }

    public void setUserLogout(String account) {
        LogUtil.d("UsersDBUtil", "[setUserLogout]:" + account);
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getDatabase();
            try {
                db.beginTransaction();
                // Same steps as setUserLoggedOut, but the stored is_login is 2.
                String sql = "update users set is_login = 2 where account = ?";
                db.execSQL(sql, new Object[]{String.valueOf(account)});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e("UsersDBUtil", "", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 获取时间上上次登陆的用户
     */
    public User findLastLoginUser() {
        SQLiteDatabase db = dbHelper.getDatabase();
        User user = null;
        String sql = "select  max(last_login_time) from users";
        // On an empty table max is NULL and getLong returns 0, so the second query then matches
        // only rows whose time is 0.
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            long max = cursor.getLong(0);
            String sql2 = "select * from users where last_login_time = " + max;
            // When several users share the latest time, the first row SQLite returns is parsed.
            Cursor cursor2 = db.rawQuery(sql2, null);

            if (cursor2 != null && cursor2.moveToFirst()) {
                user = parseUser(cursor2);
            }
            closeCursor(cursor2);
        }
        closeCursor(cursor);
        return user;
    }

    /**
     * 获取当前使用中的账号
     */
    public User findLoggedInUser() {
        //如果有多个用户处于登录状态，只返回最近的一个
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getDatabase();
            // Only is_login 1 counts here; the 2 and 3 written by the logout methods never match.
            String sql = "select * from users where is_login = " + 1 + " order by last_login_time desc";
            Cursor cursor = db.rawQuery(sql, null);
            User ret = null;
            if (cursor != null && cursor.moveToFirst()) {
                ret = parseUser(cursor);
            }

            closeCursor(cursor);

            return ret;
        }
    }

    @Override
    public Object getById(long id) {
        // Routes the base lookup through queryUserById and parseUser.
        return queryUserById(id);
    }

    @Override
    public Object toModel(Cursor cursor) {
        return parseUser(cursor);
    }
}
