/*
 * Stores message-list entries (MsgListItemEntity) in the per-account "msg" table and matches them
 * by msg_id, converting rows and entities with toEntity and toContentValues. getInstance returns
 * one cached instance per account and repoints the inherited static dbHelper, which every read and
 * write then uses under lock. Unlike MessageDBUtil, database errors here are logged and turned
 * into null, -1 or false instead of being thrown. beforeBatchUpdate empties the table so a
 * refreshed page can be inserted, and db_time, set on every write, orders listByDispose.
 */
package com.baidu.newbridge.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.blink.utils.Tools;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgDBUtil extends BaseDBUtil {
    /**
     * Columns are addressed by index: db_time (14) is written but never read back, and duration
     * and voice_bcsname (16, 17) are written only as a pair.
     */
    private static final String[] columns = {"msg_id", "dispose", "dispose_name", "user_id",
            "sub_user_id", "site_id", "time_save", "content", "visitor_name", "visitor_phone",
            "visitor_address", "visitor_email", "url", "visitorInfo", "db_time", "contact",
            "duration", "voice_bcsname"
    };
    private static MsgDBUtil instance;

    private MsgDBUtil(String userId) {
        super(userId);
    }

    /**
     * Works like MessageDBUtil.getInstance, but under the key "<account>_MsgDBUtil", so both
     * classes share instanceMap without clashing.
     */
    public static MsgDBUtil getInstance() {
        String userId = UserSession.getInstance().getCurrentAccount();
        if (!"".equals(userId)) {
            String key = userId + "_" + "MsgDBUtil";
            instance = (MsgDBUtil) instanceMap.get(key);
            if (instance == null) {
                instance = new MsgDBUtil(userId);
                instanceMap.put(key, instance);
            } else
                dbHelper = helperMap.get(userId);
        } else {
            return null;
        }
        return instance;
    }

    @Override
    protected String getTableName() {
        return "msg";
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }

    @Override
    protected Cursor queryCursor(String[] columns, String selection, String[] selectionArgs,
                                 String groupBy, String having, String orderBy) {
        // Any exception is logged and yields null, so callers must check the cursor for null.
        Cursor cursor = null;
        try {
            synchronized (lock) {
                cursor = dbHelper.getDatabase()
                        .query(getTableName(), columns, selection, selectionArgs, groupBy, having,
                                orderBy);
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
        }
        return cursor;
    }

    public MsgListItemEntity toEntity(Cursor cursor) {

        MsgListItemEntity entity = new MsgListItemEntity(null, null, null);
        // msg_id, dispose and site_id are read as numbers and turned into text by concatenation;
        // for example, 42 becomes "42".
        entity.setMsgId("" + BaseDBUtil.getLong(cursor, columns[0]));
        entity.setDispose("" + BaseDBUtil.getInt(cursor, columns[1]));
        entity.setDisposeName(BaseDBUtil.getString(cursor, columns[2]));
        entity.setUserId(BaseDBUtil.getString(cursor, columns[3]));
        entity.setSubUserId(BaseDBUtil.getString(cursor, columns[4]));
        entity.setSiteId("" + BaseDBUtil.getInt(cursor, columns[5]));
        entity.setTimeSave(BaseDBUtil.getString(cursor, columns[6]));
        entity.setContent(BaseDBUtil.getString(cursor, columns[7]));
        entity.setVisitorName(BaseDBUtil.getString(cursor, columns[8]));
        entity.setVisitorPhone(BaseDBUtil.getString(cursor, columns[9]));
        entity.setVisitorAddress(BaseDBUtil.getString(cursor, columns[10]));
        entity.setVisitorEmail(BaseDBUtil.getString(cursor, columns[11]));
        entity.setUrl(BaseDBUtil.getString(cursor, columns[12]));
        entity.setVisitorInfo(BaseDBUtil.getString(cursor, columns[13]));
        // Column 15 ("contact") fills contacts, and db_time is skipped.
        entity.setContacts(BaseDBUtil.getString(cursor, columns[15]));

        String voiceUUID = BaseDBUtil.getString(cursor, columns[17]);
        // A voice is attached only when Tools.isEmpty reports the voice name as not empty. Such
        // rows must also hold a numeric duration, since Float.parseFloat throws otherwise.
        if (!Tools.isEmpty(voiceUUID)) {
            MsgListItemEntity.Voice voice = new MsgListItemEntity.Voice();
            voice.uuid = BaseDBUtil.getString(cursor, columns[17]);
            voice.duration = Float.parseFloat(BaseDBUtil.getString(cursor, columns[16]));
            entity.setVoice(voice);
        }
        return entity;
    }

    @Override
    public Object toModel(Cursor cursor) {
        return toEntity(cursor);
    }

    public ContentValues toContentValues(MsgListItemEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put(columns[0], entity.msgId);
        cv.put(columns[1], entity.dispose);
        // dispose_name is always written empty, whatever the entity holds.
        cv.put(columns[2], "");
        cv.put(columns[3], entity.userId);
        cv.put(columns[4], entity.subUserId);
        cv.put(columns[5], entity.siteId);
        cv.put(columns[6], entity.timeSave);
        cv.put(columns[7], entity.content);
        cv.put(columns[8], entity.visitorName);
        cv.put(columns[9], entity.visitorPhone);
        cv.put(columns[10], entity.visitorAddress);
        cv.put(columns[11], entity.visitorEmail);
        cv.put(columns[12], entity.url);
        cv.put(columns[13], entity.visitorInfo);
        // db_time is stamped with the current time on every insert and update, and listByDispose
        // sorts by it.
        cv.put(columns[14], System.currentTimeMillis());
        cv.put(columns[15], entity.contacts);
        // Voice columns are put only when a voice exists, so updating an entity that has no voice
        // leaves the row's earlier voice columns as they were.
        if (entity.voice != null) {
            cv.put(columns[16], entity.voice.duration);
            cv.put(columns[17], entity.voice.uuid);
        }
        return cv;
    }

    @Override
    public ContentValues toContentValues(Object entity) {
        return toContentValues((MsgListItemEntity) entity);
    }

    public long insertEntity(MsgListItemEntity entity) {
        // The result stays -1 when an exception is caught, and SQLiteDatabase.insert itself also
        // returns -1 on failure.
        long id = -1;
        try {
            synchronized (lock) {
                id = dbHelper.getDatabase().insert(getTableName(), null, toContentValues(entity));
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
        }
        return id;
    }

    public void updateEntity(MsgListItemEntity entity) {
        try {
            synchronized (lock) {
                // Matches on msg_id, using the entity's id as text.
                dbHelper.getDatabase()
                        .update(getTableName(), toContentValues(entity), columns[0] + "=?",
                                new String[] {String.valueOf(entity.getMsgId())});
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
        }
    }

    public List<MsgListItemEntity> listByDispose(int dispose) {
        Cursor cursor = null;
        // A dispose of -1 returns every row, unordered and unlimited. Any other value returns at
        // most the five newest rows for that dispose, ordered by db_time.
        if (dispose == -1) {
            cursor = queryAll();
        } else {
            String where = columns[1] + "=?";
            String[] whereArgs = new String[] {"" + dispose};
            cursor = queryCursor(columns, where, whereArgs, null, null, "db_time desc limit 5");
        }
        List<MsgListItemEntity> itemEntityList = new ArrayList<MsgListItemEntity>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    itemEntityList.add(toEntity(cursor));
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return itemEntityList;
    }

    public boolean deleteByMsgId(String msgid) {
        LogUtil.d("MsgDBUtil", "[delete] MsgDBUtil--" + msgid);
        // The result stays false when no row matched or the delete threw.
        boolean delete = false;
        try {
            synchronized (lock) {
                delete = (dbHelper.getDatabase()
                        .delete(getTableName(), columns[0] + " =?  ", new String[] {String.valueOf(msgid)}) > 0);
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
        }
        return delete;
    }

    /**
     * The refreshed first page of the message book replaces the stored copy: the rows stored
     * before are dropped.
     */
    public void beforeBatchUpdate() {
        try {
            synchronized (lock) {
                // A null where clause makes delete remove every row. An error is logged and
                // swallowed, leaving the old rows in place.
                dbHelper.getDatabase().delete(getTableName(), null, null);
            }
        } catch (Exception e) {
            LogUtil.e("MsgDBUtil", "", e);
        }
    }

    /** The stored message of the id, or null. */
    public MsgListItemEntity queryByMsgId(String msgId) {
        // A null cursor from a failed query also leads to a null result.
        Cursor cursor = queryCursor(columns, columns[0] + "=?", new String[] {msgId}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? toEntity(cursor) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The caller owns the returned cursor, which may be null, and must close it.
     */
    public Cursor queryAll() {
        return queryCursor(columns, null, null, null, null, null);
    }

}
