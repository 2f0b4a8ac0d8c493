/*
 * Stores remembered login accounts in the local CacheRecord table through an ORM DAO, with
 * username and password encrypted by the login key held in preferences. Saving deletes any row
 * with the same encrypted name, trims the table to the nine highest ids and then inserts the new
 * row, so saving never leaves more than ten rows. encrypt and decrypt fall back to plain text when
 * the key is empty, and reencryptAccounts rewrites every row when the key changes. Each DAO method
 * does nothing when the DAO is null, and logs SQL errors instead of throwing them.
 */
package com.baidu.tuan.business.common.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.db.tree.CacheRecord;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.tuan.businesscore.util.CryptoUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountDbUtils {

    /**
     * Deletes every row with no where clause. decrypt also calls this when a stored value cannot
     * be decrypted.
     */
    public static void clearAccounts() {
        Dao<CacheRecord, Integer> dao = DbManager.getInstance().getFirstEntityDao();
        if (dao != null) {
            try {
                DeleteBuilder<CacheRecord, Integer> deleteStmt = dao.deleteBuilder();
                deleteStmt.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects the value in stored form, already encrypted, because the where clause compares it
     * directly with the username column.
     */
    public static void removeAccount(String username) {
        Dao<CacheRecord, Integer> dao = DbManager.getInstance().getFirstEntityDao();
        if (dao != null) {
            try {
                DeleteBuilder<CacheRecord, Integer> deleteStmt = dao.deleteBuilder();
                deleteStmt.where().in("username", username);
                deleteStmt.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty name saves nothing. The order of steps matters: the old row for this name goes
     * first so it does not count toward the trim, the trim keeps at most nine rows, and the insert
     * brings the total to ten at most.
     */
    public static void saveAccount(String name, String password) {
        if (!TextUtils.isEmpty(name)) {
            // remove old data
            removeAccount(encrypt(name));

            // trim old data
            trimOldAccounts();

            // save new
            Dao<CacheRecord, Integer> dao = DbManager.getInstance().getFirstEntityDao();
            if (dao != null) {
                try {
                    CacheRecord record = new CacheRecord();
                    // 加密账号和密码
                    name = encrypt(name);
                    password = encrypt(password);
                    record.username = name;
                    record.password = password;
                    dao.create(record);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the current login key from preferences. An empty key returns s unchanged.
     */
    public static String decrypt(String s) {
        return decrypt(s, BUApplication.getPreference().getLoginSymmetricKey());
    }

    /**
     * Never returns null: a missing DAO, an empty result or a SQL error each yield a new empty
     * list. Rows come back highest id first, with username and password still in stored form.
     */
    @NonNull
    public static List<CacheRecord> getAccounts() {
        List<CacheRecord> accounts = null;

        Dao<CacheRecord, Integer> dao = DbManager.getInstance().getFirstEntityDao();
        if (dao != null) {
            try {
                QueryBuilder<CacheRecord, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.orderBy("id", false);
                accounts = queryBuilder.query();
                if (accounts != null && !accounts.isEmpty()) {
                    return accounts;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        accounts = new ArrayList<CacheRecord>();
        return accounts;
    }

    /**
     * If oldEncryptKey is empty, stored values are taken as plain text; otherwise they are
     * decrypted with it. Both are then encrypted with newEncryptKey and written back by id. An
     * empty newEncryptKey leaves them readable: old key "k1" and new key "" turn the ciphertext
     * back into plain names. A failed decryption clears the table inside decrypt, so updates for
     * the remaining in-memory rows match nothing.
     */
    public static void reencryptAccounts(String oldEncryptKey, String newEncryptKey) {
        List<CacheRecord> accounts = getAccounts();
        Dao<CacheRecord, Integer> dao = DbManager.getInstance().getFirstEntityDao();
        if (dao == null || accounts == null) {
            return;
        }

        for (CacheRecord account : accounts) {
            // A new builder for each row keeps the column values and where clause of one row from
            // carrying over to the next.
            UpdateBuilder<CacheRecord, Integer> updateBuilder = dao.updateBuilder();
            try {
                String newUsername;
                String newPassword;
                if (!CommonUtils.isEmpty(oldEncryptKey)) {
                    // 先用旧key解密原始数据
                    newUsername = decrypt(account.username, oldEncryptKey);
                    newPassword = decrypt(account.password, oldEncryptKey);
                } else {
                    // 也可能是明文数据
                    newUsername = account.username;
                    newPassword = account.password;
                }

                // 再用新key加密数据
                newUsername = encrypt(newUsername, newEncryptKey);
                newPassword = encrypt(newPassword, newEncryptKey);

                // Empty results come from failed decryption or encryption, and such rows keep
                // their old values; a row saved without a password keeps its empty one.
                if (!CommonUtils.isEmpty(newUsername)
                        && (!CommonUtils.isEmpty(newPassword) || CommonUtils.isEmpty(account.password))) {
                    updateBuilder.updateColumnValue("username", newUsername);
                    updateBuilder.updateColumnValue("password", newPassword);
                    updateBuilder.where().eq("id", account.id);
                    updateBuilder.update();
                }
            } catch (Exception e) {
                // 解析或加密失败，不作处理
                e.printStackTrace();
            }
        }
    }

    public static String encrypt(String s) {
        return encrypt(s, BUApplication.getPreference().getLoginSymmetricKey());
    }

    /**
     * An empty value gives "", and an empty key returns the value as it is, so rows saved without
     * a key can still be read. Otherwise the value is Base64-decoded, decrypted with the key's
     * default-charset bytes and trimmed. Any failure returns "" after the table has been cleared.
     */
    public static String decrypt(String value, String key) {
        if (CommonUtils.isEmpty(value)) {
            return "";
        }
        if (CommonUtils.isEmpty(key)) {
            return value;
        }

        // Decrypt password
        String result = "";
        try {
            byte[] origin = Base64Util.decode(value);
            byte[] pureKey = key.getBytes();
            byte[] decrypted = CryptoUtil.decrypt(origin, pureKey);
            result = new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            // 解密失败，清空已保存的账号
            clearAccounts();
        }

        return result.trim();
    }

    /**
     * Keeps at most nine rows so that the insert that follows leaves ten. With ten or more rows
     * read highest id first, the tenth row's id and every lower id are deleted. Example: ids 1 to
     * 12 put id 3 at index 9, so ids 1 to 3 are deleted and 4 to 12 remain.
     */
    private static void trimOldAccounts() {
        Dao<CacheRecord, Integer> dao = DbManager.getInstance().getFirstEntityDao();
        if (dao != null) {
            try {
                QueryBuilder<CacheRecord, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.orderBy("id", false);
                List<CacheRecord> accounts = queryBuilder.query();
                if (accounts != null && !accounts.isEmpty() && accounts.size() >= 10
                        && 9 < accounts.size()) {
                    CacheRecord record = accounts.get(9);
                    DeleteBuilder<CacheRecord, Integer> deleteStmt = dao.deleteBuilder();
                    deleteStmt.where().le("id", record.id);
                    deleteStmt.delete();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty input gives "", and an empty key returns pw unchanged. Otherwise the default-charset
     * bytes are encrypted with the key's bytes and Base64-encoded. A failure returns "", which
     * reencryptAccounts treats as a failed row.
     */
    public static String encrypt(String pw, String key) {
        if (CommonUtils.isEmpty(pw)) {
            return "";
        }
        if (CommonUtils.isEmpty(key)) {
            return pw;
        }

        // Encrypt password
        String result = "";
        try {
            byte[] origin = pw.getBytes();
            byte[] pureKey = key.getBytes();
            byte[] encrypted = CryptoUtil.encrypt(origin, pureKey);
            result = Base64Util.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.trim();
    }
}
