/*
 * Maps chat messages between Message objects and the per-account "message" table. It supports
 * queries by conversation, by chat party and site, by file status and by bcsname, plus targeted
 * updates of status, times, file state and read flags. getInstance returns one cached instance per
 * account and repoints the inherited static dbHelper, which every method then uses under the
 * shared lock. Rows are read through toMessage, which also derives state that is not stored: an
 * expired send status and, for types 13 and 14, an item parsed from the JSON content. Rows are
 * written through toContentValues, most targeted updates and deletes match msg_id rather than the
 * _id row key, and most list queries drop type-20 messages.
 */
package com.baidu.newbridge.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.newbridge.entity.AdataWrapper;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageDBUtil extends BaseDBUtil {

    /**
     * Column order matters because every method addresses columns by index. For example, index 0
     * is "_id", index 1 is "msg_id" (the key most updates match on) and index 29 ("field3") holds
     * the systime value, so inserting or reordering an entry shifts all of them.
     */
    private static final String[] columns = {"_id", "msg_id", "from_id",
            "from_type", "to_id", "to_type", "msg_type", "site_id", "eid",
            "bcsname", "msg_content", "msg_ctime", "voice_duration",
            "in_or_out", "status", "unread", "vocie_unplayed",
            "conversation_id", "lon", "lat", "location_name", "location_detail",
            "filestatus", "total_size", "FINISHED_SIZE", "file_path",
            "file_update_at", "FILE_NAME", "from_area", "field3",
            "from_authtype", "to_authtype"};

    /**
     * Holds the instance last returned by getInstance; the per-account instances themselves live
     * in the inherited instanceMap.
     */
    private static MessageDBUtil instance;

    private MessageDBUtil(String userId) {
        super(userId);
    }

    /**
     * Caches one instance per account in instanceMap under "<account>_MessageDBUtil" and returns
     * null for an empty account. On a cache hit it also reassigns the inherited static dbHelper to
     * that account's helper from helperMap, which every BaseDBUtil subclass shares. A null account
     * passes the empty check and becomes the text "null" in the key.
     */
    public static MessageDBUtil getInstance() {
        String account = UserSession.getInstance().getCurrentAccount();
        if (!"".equals(account)) {
            String key = account + "_" + "MessageDBUtil";
            instance = (MessageDBUtil) instanceMap.get(key);
            if (instance == null) {
                instance = new MessageDBUtil(account);
                instanceMap.put(key, instance);
            } else
                dbHelper = helperMap.get(account);
        } else {
            return null;
        }
        return instance;
    }

    @Override
    protected String getTableName() {
        return "message";
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }

    @Override
    protected Cursor queryCursor(String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy) {
        // The query runs under lock and the cursor is returned open, so callers must close it;
        // unlike MsgDBUtil, exceptions here reach the caller.
        synchronized (lock) {
            return dbHelper.getDatabase().query(getTableName(), columns,
                    selection, selectionArgs, groupBy, having, orderBy);
        }
    }

    public boolean existsBySystime(long system) {
        synchronized (lock) {
            // Matches column 29 ("field3"), which toContentValues fills with the message's
            // systime.
            String selection = columns[29] + "=?";
            String[] selectionArgs = new String[] {
                    String.valueOf(system)
            };
            Cursor cursor = queryCursor(columns, selection, selectionArgs, null,
                    null,
                    null);
            try {
                // A single matching row is enough to return true; the cursor is closed in finally
                // on both paths.
                if (cursor != null && cursor.moveToNext()) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                closeCursor(cursor);
            }
        }
    }

    /**
     * 将类型为3、5、12、1、7且status=0、时间超过一分钟的消息的status置为2
     */
    private void markExpired(Message message) {
        int type = message.getMessageType();
        if ((type == 3
                || type == 5
                || type == 12 || type == 1
                || type == 7)
                && message.getStatus() == 0) {
            // Example: a timestamp of 1,000,000 ms with the clock at 1,060,001 ms gives 1,060,000
            // < 1,060,001, so status becomes 2. At exactly 60,000 ms later it stays 0. Only the
            // returned object changes; the stored row keeps status 0.
            if (message.getTimestamp() + 60 * 1000 < System.currentTimeMillis()) {
                message.setStatus(2);
            }
        }
    }

    /**
     * Decimal text parses directly ("0" gives 0). Otherwise the names VISITOR, CSR and IR map to
     * 1, 0 and 4, and any other text, including null (parseInt throws on it), keeps the default 1.
     */
    private int parseFromType(String fromType) {
        int result = 1;
        try {
            result = Integer.parseInt(fromType);
        } catch (Exception e) {
            if ("VISITOR".equals(fromType))
                result = 1;
            else if ("CSR".equals(fromType))
                result = 0;
            else if ("IR".equals(fromType))
                result = 4;
        }
        return result;
    }

    /**
     * Null, empty or unparsable text all yield 0, so a missing coordinate reads as 0.0.
     */
    private double parseCoordinate(String d) {
        double result = 0;
        try {
            if (!TextUtils.isEmpty(d)) {
                result = Double.parseDouble(d);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * The cursor must already be positioned on a row and include every column, since each field is
     * read by column name. toContentValues writes the same columns, except _id.
     */
    public Message toMessage(Cursor cursor) {
        Message message = new Message();
        // id字段
        message.setId((BaseDBUtil.getLong(cursor, columns[0])));
        // msgId字段
        message.setMsgId(BaseDBUtil.getLong(cursor, columns[1]));
        // fromId字段
        message.setFromId(BaseDBUtil.getString(cursor, columns[2]));
        // fromType字段
        message.setFromType(parseFromType(BaseDBUtil.getString(cursor,
                columns[3])));
        // toId字段
        message.setToId(BaseDBUtil.getString(cursor, columns[4]));
        // toType字段
        message.setToType(parseFromType(BaseDBUtil.getString(cursor,
                columns[5])));
        // messageType字段
        message.setMessageType(BaseDBUtil.getInt(cursor, columns[6]));
        // siteId字段
        message.setSiteId(BaseDBUtil.getLong(cursor, columns[7]));
        // Column 8 ("eid") is read as an int.
        message.setEid(BaseDBUtil.getInt(cursor, columns[8]));
        // bcsName字段
        message.setBcsName(BaseDBUtil.getString(cursor, columns[9]));
        // content字段
        message.setContent(BaseDBUtil.getString(cursor, columns[10]));

        // timestamp字段
        message.setTimestamp(BaseDBUtil.getLong(cursor, columns[11]));
        // 语音时长
        message.setVoiceDuration(BaseDBUtil.getInt(cursor, columns[12]));
        // 是否发出
        message.setInOrOut(BaseDBUtil.getInt(cursor, columns[13]));
        // status字段
        message.setStatus(BaseDBUtil.getInt(cursor, columns[14]));
        message.setUnread(BaseDBUtil.getInt(cursor, columns[15]));
        // 是否听过
        message.setVoiceUnplayed(BaseDBUtil.getInt(cursor, columns[16]));
        message.setConversationId(BaseDBUtil.getString(cursor, columns[17]));
        // lon
        message.setLon(parseCoordinate(BaseDBUtil.getString(cursor, columns[18])));
        // lat
        message.setLat(parseCoordinate(BaseDBUtil.getString(cursor, columns[19])));
        message.setPositionName(BaseDBUtil.getString(cursor, columns[20]));
        message.setPositionDetail(BaseDBUtil
                .getString(cursor, columns[21]));
        message.setFileStatus(BaseDBUtil.getInt(cursor, columns[22]));
        message.setTotalSize(BaseDBUtil.getLong(cursor, columns[23]));
        message.setFinishedSize(BaseDBUtil.getLong(cursor, columns[24]));
        message.setFilePath(BaseDBUtil.getString(cursor, columns[25]));
        message.setFileUpdateAt(BaseDBUtil.getLong(cursor, columns[26]));
        message.setFileName(BaseDBUtil.getString(cursor, columns[27]));
        message.setFromArea(BaseDBUtil.getString(cursor, columns[28]));
        message.setSystime(BaseDBUtil.getLong(cursor, columns[29]));
        message.setFromAuthType(BaseDBUtil.getInt(cursor, columns[30]));
        // This is the last column read; markExpired below must run after status, type and
        // timestamp are set, because it reads all three.
        message.setToAuthType(BaseDBUtil.getInt(cursor, columns[31]));
        // 标记过期
        markExpired(message);

        // 类型13的消息，将content解析为AdataWrapper并取第一项
        if (message.getMessageType() == 13) {
            // Content that fails to parse is logged and left unchanged, and the message then gets
            // no adata item. An item is set only when the wrapper's data array is non-empty, and
            // only element 0 is used.
            String content = message.getContent();
            AdataWrapper wrapper = null;
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                try {
                    wrapper = gson.fromJson(content, AdataWrapper.class);
                    message.setContent(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (wrapper != null && wrapper.getData() != null && wrapper.getData().length > 0) {
                message.setAdataItem(wrapper.getData()[0]);
            }
        }

        // 类型14的消息同样处理
        if (message.getMessageType() == 14) {
            // Type 14 is parsed the same way as type 13; a message takes at most one of the two
            // branches.
            String content = message.getContent();
            AdataWrapper wrapper = null;
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                try {
                    wrapper = gson.fromJson(content, AdataWrapper.class);
                    message.setContent(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (wrapper != null && wrapper.getData() != null && wrapper.getData().length > 0) {
                message.setAdataItem(wrapper.getData()[0]);
            }
        }
        return message;
    }

    @Override
    public Object toModel(Cursor cursor) {
        // Lets the generic BaseDBUtil code read rows as Message objects.
        return toMessage(cursor);
    }

    /**
     * Column 0 (_id) is left out: on insert SQLite assigns it, and on update the row keeps its
     * own. From/to types are stored as decimal text, which parseFromType reads back; for example,
     * type 4 is written as "4".
     */
    public ContentValues toContentValues(Message message) {
        ContentValues cv = new ContentValues();

        cv.put(columns[1], message.getMsgId());
        cv.put(columns[2], message.getFromId());
        cv.put(columns[3], String.valueOf(message.getFromType()));
        cv.put(columns[4], message.getToId());
        cv.put(columns[5], String.valueOf(message.getToType()));
        cv.put(columns[6], message.getMessageType());
        cv.put(columns[7], message.getSiteId());
        cv.put(columns[8], message.getEid());
        cv.put(columns[9], message.getBcsName());
        cv.put(columns[10], message.getContent());
        cv.put(columns[11], message.getTimestamp());
        cv.put(columns[12], message.getVoiceDuration());
        cv.put(columns[13], message.getInOrOut());
        cv.put(columns[14], message.getStatus());
        cv.put(columns[15], message.getUnread());
        cv.put(columns[16], message.getVoiceUnplayed());
        cv.put(columns[17], message.getConversationId());
        cv.put(columns[18], message.getLon());
        cv.put(columns[19], message.getLat());
        cv.put(columns[20], message.getPositionName());
        cv.put(columns[21], message.getPositionDetail());
        cv.put(columns[22], message.getFileStatus());
        cv.put(columns[23], message.getTotalSize());
        cv.put(columns[24], message.getFinishedSize());
        cv.put(columns[25], message.getFilePath());
        cv.put(columns[26], message.getFileUpdateAt());
        cv.put(columns[27], message.getFileName());
        cv.put(columns[28], message.getFromArea());
        cv.put(columns[29], message.getSystime());
        cv.put(columns[30], message.getFromAuthType());
        cv.put(columns[31], message.getToAuthType());
        return cv;
    }

    @Override
    public ContentValues toContentValues(Object message) {
        // Anything other than a Message throws ClassCastException here.
        return toContentValues((Message) message);
    }

    /**
     * 插入Message实体
     * 
     * @param message
     */
    public long insertMessage(Message message) {
        LogUtil.d("MessageDBUtil", "[insert]:" + message.toString());
        synchronized (lock) {
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. The id is
            // returned but, unlike in insertMessages, not set on the message.
            long id = dbHelper.getDatabase().insert(getTableName(), null,
                    toContentValues(message));
            LogUtil.d("MessageDBUtil", id + " [insert]:" + message.toString());
            return id;
        }
    }

    /**
     * 插入Message实体
     * 
     * @param messages
     */
    public void insertMessages(List<Message> messages) {
        // Every insert in the batch runs in one transaction under lock, so the batch commits once.
        synchronized (lock) {
            SQLiteDatabase database = dbHelper.getDatabase();
            database.beginTransaction();
            for (Message message : messages) {
                int mt = message.getMessageType();
                int status = message.getStatus();
                // Messages of type 20, and of types 2 or 3 with status 0, are not stored and keep
                // their previous id. For example, a type-3 message with status 1 is inserted,
                // while the same message with status 0 is skipped.
                if (mt == 20
                        ||  (mt == 2 && status == 0)
                        || (mt == 3 && message.getStatus() == 0)) {
                    continue;
                }
                ContentValues cv = toContentValues(message);
                long id = dbHelper.getDatabase().insert(getTableName(), null,
                        cv);
                // Each stored message gets its new row id, or -1 if SQLiteDatabase.insert failed;
                // a failed row does not undo the others.
                message.setId(id);
            }
            // Marking the transaction successful before endTransaction is what commits it; without
            // this call, endTransaction rolls the batch back.
            database.setTransactionSuccessful();
            database.endTransaction();
            LogUtil.d("MessageDBUtil", " [insert]:" + messages);
        }
    }

    /**
     * 更新Msg实体
     * 
     * @param message
     */
    public void updateMessage(Message message) {
        LogUtil.d("MessageDBUtil", "[update]:" + message.toString());
        synchronized (lock) {
            // Matches on _id (column 0), so the message must carry the row id from an insert or a
            // read. Every other column is overwritten, including with nulls held by the message.
            dbHelper.getDatabase().update(getTableName(),
                    toContentValues(message), columns[0] + "=?",
                    new String[] {
                            String.valueOf(message.getId())
                    });
        }
    }

    /**
     * _id is matched against the msg_id column (column 1), so every row with that msg_id changes;
     * the returned value is the number of rows updated.
     */
    public long updateStatus(long _id, int status) {
        ContentValues cv = new ContentValues();
        cv.put(columns[14], status);
        synchronized (lock) {
            return dbHelper.getDatabase().update(getTableName(), cv,
                    columns[1] + "=?",
                    new String[] {
                            String.valueOf(_id)
                    });
        }
    }
    
    /**
     * Sets status and column 29 (systime) on rows whose msg_id equals _id, and returns the number
     * of rows changed.
     */
    public long updateStatusAndSystime(long _id, int status,long systime) {
        ContentValues cv = new ContentValues();
        cv.put(columns[14], status);
        cv.put(columns[29], systime);
        synchronized (lock) {
            return dbHelper.getDatabase().update(getTableName(), cv,
                    columns[1] + "=?",
                    new String[] {
                            String.valueOf(_id)
                    });
        }
    }

    /**
     * Sets column 16 ("vocie_unplayed") to 1 on rows whose msg_id equals _id.
     */
    public long markVoiceUnplayed(long _id) {
        ContentValues cv = new ContentValues();
        cv.put(columns[16], 1);
        synchronized (lock) {
            return dbHelper.getDatabase().update(getTableName(), cv,
                    columns[1] + "=?",
                    new String[] {
                            String.valueOf(_id)
                    });
        }
    }

    /**
     * Returns the msg_id of the first row whose bcsname equals bcsName, or 0 when none match. With
     * no ordering, SQLite decides which of several matches comes first.
     */
    public long findMsgIdByBcsName(String bcsName) {
        String selection = columns[9] + "=?";
        String[] selectionArgs = new String[] {
                bcsName
        };
        Cursor cursor = queryCursor(columns, selection, selectionArgs, null,
                null, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                return BaseDBUtil.getLong(cursor, columns[1]);
            } else {
                return 0;
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 根据文件下载状态获取
     * 
     * @param fileStatus
     * @return
     */
    public List<Message> listByFileStatus(int fileStatus) {
        String selection = "(filestatus=?)";
        String[] selectArgs = new String[] {
                String.valueOf(fileStatus)
        };
        List<Message> results = new ArrayList<Message>();
        // The cursor runs newest _id first and each kept row is inserted at index 0, so the list
        // ends oldest first: rows 5, 3, 1 come out as [1, 3, 5]. Type-20 messages are dropped.
        Cursor cursor = queryCursor(columns, selection, selectArgs, null, null,
                " _id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message msg = toMessage(cursor);
                if (msg.getMessageType() != 20) {
                    results.add(0, msg);
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * 根据文件下载状态获取
     * 
     * @param fileStatus
     * @return
     */
    public List<Message> listByToIdAndFileStatus(String toId, int fileStatus) {
        // Matches both to_id and filestatus; ordering and filtering work as in listByFileStatus.
        String selection = "(to_id=? and filestatus=?)";
        String[] selectArgs = new String[] {
                toId, String.valueOf(fileStatus)
        };
        List<Message> results = new ArrayList<Message>();
        Cursor cursor = queryCursor(columns, selection, selectArgs, null, null,
                " _id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message msg = toMessage(cursor);
                if (msg.getMessageType() != 20) {
                    results.add(0, msg);
                }
            }
            cursor.close();
        }
        return results;
    }

    public void updateStatusAndTime(long _id, int status) {
        // An _id of 0 is ignored. Otherwise status is set and msg_ctime is reset to now on rows
        // with that msg_id, which also moves them in the msg_ctime ordering used by
        // getLastMessageTime and the conversation lists.
        if (_id != 0) {
            LogUtil.d("MessageDBUtil", "[update] status:" + status);
            ContentValues cv = new ContentValues();
            cv.put(columns[14], status);
            cv.put(columns[11], System.currentTimeMillis());
            synchronized (lock) {
                dbHelper.getDatabase().update(getTableName(), cv,
                        columns[1] + "=?",
                        new String[] {
                                String.valueOf(_id)
                        });
            }
        }
    }

    public void updateTimeAndSystime(Long _id,long time,long systime) {
        // The != 0 test unboxes _id, so a null _id throws NullPointerException, while 0 skips the
        // update. Otherwise msg_ctime and column 29 (systime) are set on rows with that msg_id.
        if (_id != 0) {
            LogUtil.d("MessageDBUtil", "[update] time:" + time);
            ContentValues cv = new ContentValues();
            cv.put(columns[11], time);
            cv.put(columns[29], systime);
            synchronized (lock) {
                dbHelper.getDatabase().update(getTableName(), cv,
                        columns[1] + "=?",
                        new String[] {
                                String.valueOf(_id)
                        });
            }
        }
    }

    /**
     * Sets filestatus and stamps file_update_at with the current time on rows with that msg_id.
     * Unlike updateStatusAndTime, there is no zero check.
     */
    public void updateFileStatus(long _id, int filestatus) {
        LogUtil.d("MessageDBUtil", "[update] status:" + filestatus);
        ContentValues cv = new ContentValues();
        cv.put(columns[22], filestatus);
        cv.put(columns[26], System.currentTimeMillis());
        synchronized (lock) {
            dbHelper.getDatabase().update(getTableName(), cv,
                    columns[1] + "=?",
                    new String[] {
                            String.valueOf(_id)
                    });
        }
    }

    /**
     * 删除消息
     * 
     * @param msgId
     * @return
     */
    public boolean deleteMessage(long msgId) {
        LogUtil.d("MessageDBUtil", "[delete] MessageDBUtil--" + msgId);
        synchronized (lock) {
            // Deletes by msg_id and returns true when at least one row was removed.
            return (dbHelper.getDatabase().delete(getTableName(),
                    columns[1] + " =?  ",
                    new String[] {
                        String.valueOf(msgId)
            }) > 0);
        }
    }

    /**
     * 根据会话ID清理会话未读信息
     * 
     * @param conversationId
     */
    public void markConversationRead(String conversationId) {
        // Sets unread to 1 only where it is 0 for the conversation; listUnreadIds and
        // listHistoryBefore select unread=0 rows as not yet read. Callers get no count of the rows
        // changed.
        ContentValues cv = new ContentValues();
        cv.put(columns[15], 1);
        String whereClause = "conversation_id=? and " + columns[15] + "=0";
        LogUtil.i("MessageDBUtil", "updateMessageReaded " + whereClause);
        synchronized (lock) {
            dbHelper.getDatabase().update(getTableName(), cv, whereClause,
                    new String[] {
                            String.valueOf(conversationId)
                    });
        }
    }

    /**
     * 根据会话ID清除消息
     * 
     * @param conversationId
     * @return
     */
    public boolean deleteConversation(String conversationId) {
        synchronized (lock) {
            String where = "conversation_id=?";
            String[] whereArgs = new String[] {
                conversationId
            };
            // Returns true when at least one row of the conversation was deleted, and false for an
            // unknown id.
            int count = dbHelper.getDatabase().delete(getTableName(),
                    where, whereArgs);
            if (count > 0)
                return true;
            else
                return false;
        }
    }

    /**
     * 获取会话是最近消息时间
     * 
     * @param conversationId
     * @return
     */
    public long getLastMessageTime(String conversationId) {
        String selection = "conversation_id=?";
        String[] selectArgs = new String[] {
            conversationId
        };
        // SQLiteDatabase.query places this text after ORDER BY, so the trailing "limit 0,1" keeps
        // only the newest row by msg_ctime.
        Cursor cursor = queryCursor(columns, selection, selectArgs, null, null,
                "msg_ctime desc limit 0,1 ");
        try {
            if (cursor != null && cursor.moveToNext()) {
                Message msg = toMessage(cursor);
                // Example: a newest row with msg_ctime 1,000 and in_or_out 1 returns 1,500; with
                // any other in_or_out it returns 1,000. A return of -1 means the conversation has
                // no rows.
                if (msg.getInOrOut() == 1) {
                    // in_or_out为1时加上500毫秒
                    return msg.getTimestamp() + 500;
                } else {
                    return msg.getTimestamp();
                }
            }
            return -1;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 根据会话ID获取最近的10条消息
     * 
     * @param conversationId
     * @param time
     * @return
     */
    public List<Message> listRecentByConversation(String conversationId, long time) {
        String selection = "conversation_id=?";
        String[] selectArgs = new String[] {
                conversationId
        };
        List<Message> results = new ArrayList<Message>();
        // The limit of 10 applies before type-20 rows are dropped, so fewer than 10 can come back.
        // Rows arrive newest first and are prepended, so the list ends oldest first.
        Cursor cursor = queryCursor(columns, selection, selectArgs, null, null,
                "msg_ctime desc limit 0,10 ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message msg = toMessage(cursor);
                if (msg.getMessageType() != 20) {
                    results.add(0, msg);
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * 根据会话ID获取历史的20条消息
     * 
     * @param conversationId
     * @param id
     * @param time
     * @return
     */
    public List<Message> listHistoryByConversation(String conversationId, long id,
            long time) {
        // Builds " conversation_id=? and msg_ctime<?", which selects rows of the conversation
        // strictly older than time, newest 20 first.
        StringBuffer where = new StringBuffer(" ");

        where.append(columns[17]).append("=? and ");
        where.append(columns[11]).append("<?");
        String[] whereArgs = {
                conversationId, String.valueOf(time)
        };
        LogUtil.i("MessageDBUtil", "findHistoryMessageBydbId where" + where.toString());

        List<Message> results = new ArrayList<Message>();
        Cursor cursor = queryCursor(columns, where.toString(), whereArgs, null,
                null,
                "msg_ctime desc limit 0,20");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message msg = toMessage(cursor);
                if (msg.getMessageType() != 20) {
                    // Unlike in listRecentByConversation, rows are appended, so this list stays
                    // newest first.
                    results.add(msg);
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * 根据发送人或者接收人ID、siteId,返回类型为2或3的消息的bcsName列表
     * 
     * @param userId
     * @param siteId
     * @return
     */
    public List<String> listBcsNamesByChat(String userId, long siteId) {
        // The user matches as sender or as receiver, each paired with the same site_id, and only
        // message types 2 and 3 qualify; the argument order follows the placeholders.
        String selection = "((" + columns[2] + "=? and " + columns[7] + "=?) or (" + columns[4]
                + "=? and " + columns[7] + "=?)) and (" + columns[6] + " = ? or " + columns[6]
                + " = ? )";
        String[] selectArgs = new String[] {
                userId, String.valueOf(siteId), userId, String.valueOf(siteId),
                "2", String.valueOf(3)
        };
        List<String> results = new ArrayList<String>();
        Cursor cursor = queryCursor(columns, selection, selectArgs, null, null,
                " _id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message msg = toMessage(cursor);
                if (msg.getMessageType() != 20) {
                    // Prepending turns the _id-descending cursor into a list ordered by ascending
                    // _id.
                    results.add(0,
                            msg.getBcsName());
                }
            }
        }
        return results;
    }

    /**
     * 根据发送人或者接收人ID、siteId,返回_id小于time的未读消息列表
     * 
     * @param userId
     * @param siteId
     * @param time
     * @return
     */
    public List<Message> listHistoryBefore(String userId, long siteId, long time) {
        // Selects unread (unread=0) rows where the user is sender or receiver for the site, with
        // _id below time; the time argument is compared with _id, not with msg_ctime.
        StringBuffer where = new StringBuffer(" ((");

        where.append(columns[2]).append("=? and ");
        where.append(columns[7]).append("=?) or (");
        where.append(columns[4]).append("=? and ");
        where.append(columns[7]).append("=?)) and ");
        where.append(columns[0]).append("<? and ");
        where.append(columns[15]).append("=").append(0);
        String[] whereArgs = {
                userId, String.valueOf(siteId), userId, String.valueOf(siteId),
                String.valueOf(time)
        };
        LogUtil.i("MessageDBUtil", "findHistoryMessageBydbId where" + where.toString());
        List<Message> results = new ArrayList<Message>();
        Cursor cursor = queryCursor(columns, where.toString(), whereArgs, null,
                null,
                " _id desc ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message msg = toMessage(cursor);
                if (msg.getMessageType() != 20) {
                    // Appending keeps the cursor's newest-_id-first order.
                    results.add(msg);
                }
            }
            cursor.close();
        }
        return results;
    }

    /**
     * 获取类型为4或5的消息的文件名
     */
    public Set<String> listFileNames() {
        // Only messages of type 4 or 5 are read.
        String selection = "((msg_type=? ) or (msg_type=? ))";
        String[] selectArgs = new String[] {
                String.valueOf(4),
                String.valueOf(5)
        };
        Set<String> fileNames = new HashSet<String>();
        Cursor cursor = queryCursor(columns, selection, selectArgs, null, null,
                " _id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message msg = toMessage(cursor);
                if (msg.getMessageType() != 20) {
                    // Because the result is a set, duplicate file names collapse into one entry.
                    fileNames.add(msg.getFileName());
                }
            }
        }
        return fileNames;
    }

    /**
     * Returns msg_id values (column 1), not _id, for rows in conversation "from" with in_or_out 0
     * and unread 0, newest _id first.
     */
    public List<Long> listUnreadIds(String from) {
        StringBuffer where = new StringBuffer(" ");
        where.append("conversation_id").append("=? and ");
        where.append(columns[13]).append("=? and ");
        where.append(columns[15]).append("=?");
        String[] whereArgs = {
                from, String.valueOf(0),
                String.valueOf(0)
        };
        LogUtil.i("MessageDBUtil", "findUnreadMessageByFromId " + from + " " + where.toString());
        List<Long> results = new ArrayList<Long>();
        Cursor cursor = queryCursor(columns, where.toString(), whereArgs, null,
                null,
                " _id desc ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                results.add(BaseDBUtil.getLong(cursor, columns[1]));
            }
            cursor.close();
        }
        return results;
    }
}
