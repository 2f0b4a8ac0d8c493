/*
 * Stores and reads conversation rows for the current account in the table named conversation.
 * getInstance caches one instance per account in a shared map and points the shared helper at that
 * account's database. Inserts map a Conversation to ContentValues and reads map a Cursor back to a
 * Conversation. Targeted updates change only some columns of the row whose from_id matches: the
 * unread count, the status, the time window or the last-message fields. Each database call here
 * runs while holding the inherited lock, and most failures are logged, so callers get null, -1 or
 * nothing instead of an exception.
 */
package com.baidu.newbridge.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.utils.LogUtil;

import java.util.List;

public class ConversationDao extends BaseDBUtil {
    
    /**
     * Holds whichever instance the latest getInstance call resolved; it is reassigned on every
     * call, so it follows the current account.
     */
    private static ConversationDao instance;
    
    // 字段列表
    private static final String[] columns = {"_id", "from_id", "from_auth_type", "from_type", "region", "siteid",
            "ctime", "last_content", "last_content_type", "unread_msg_count", "status", "device", "systime", "starttime", "endtime"};
    
    private ConversationDao(String ownerId) {
        super(ownerId);
    }

    public static ConversationDao getInstance() {
        // The account decides which cached DAO and which database are used, so results change as
        // soon as the signed-in account changes.
        String tempUID = UserSession.getInstance().getCurrentAccount();

        if (!"".equals(tempUID)) {
            // For example, account "a1" gives the key "a1_ConversationDBUtil", so each account
            // gets its own cached DAO.
            String hashKey = tempUID + "_ConversationDBUtil";
            instance = (ConversationDao) instanceMap.get(hashKey);
            if (instance == null) {
                instance = new ConversationDao(tempUID);
                instanceMap.put(hashKey, instance);
            } else {
                // On a cache hit, the static dbHelper is set back to the helper stored for this
                // account, because another account's lookup may have left it pointing at a
                // different database.
                dbHelper = helperMap.get(tempUID);
            }
        } else {
            // An empty account yields null, so callers must check the result before use.
            instance = null;
        }
        return instance;
    }

    /**
     * 解析客户身份显示 => 枚举
     * @param fromType
     * @return
     */
    private int parseFromType(String fromType){
        // 1 is the default, and it is also the result for "VISITOR", for null and for any other
        // non-numeric text. Numeric strings pass through, "CSR" maps to 0 and "IR" maps to 4; for
        // example, "3" gives 3, "IR" gives 4 and "abc" gives 1.
        int type = 1;
        try{
            type = Integer.parseInt(fromType);
        }catch (Exception e){
            if(!"VISITOR".equals(fromType)){
                if("CSR".equals(fromType)){
                    type = 0;
                }else if("IR".equals(fromType)){
                    type = 4;
                }
            }
        }
        return type;
    }
    /**
     * 根据conv对象构建ContentValues
     */
    public ContentValues toContentValues(Conversation conv) {
        
        ContentValues values = new ContentValues();
    
        // _id and from_id both take the conversation id, so lookups by from_id find the row keyed
        // by that same id.
        values.put("_id", conv.getConversationId());
        values.put("from_id", conv.getConversationId());
        // The auth type is stored as its string form and read back as a string in toConversation.
        values.put("from_auth_type", String.valueOf(conv.getAuthType()));
        values.put("from_type", conv.getFromType());
        values.put("siteid", conv.getSiteId());
        values.put("region", conv.getRegion());
        values.put("ctime", conv.getcTime());
        values.put("last_content", conv.getLastContent());
        values.put("last_content_type", conv.getLastContentType());
        values.put("unread_msg_count", conv.getUnread());
        values.put("status", conv.getStatus());
        values.put("device", conv.getDeviceType());
        values.put("starttime", conv.getStarttime());
        values.put("endtime", conv.getEndtime());
        values.put("systime", conv.getSystime());
        return values;
    }
    
    @Override
    public ContentValues toContentValues(Object model) {
        // Lets the base class write any model; an argument that is not a Conversation throws
        // ClassCastException here.
        return toContentValues((Conversation) model);
    }
    
    @Override
    protected Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Any exception during the query is swallowed, and the method returns null, so every
        // caller must check the cursor for null before moving it.
        Cursor c = null;
        try {
            synchronized (lock) {
                c = dbHelper.getDatabase().query("conversation", columns, selection, selectionArgs, groupBy, having, orderBy);
            }
        } catch (Exception e) {

        }
        return c;
        
    }
    
    
    /**
     * 使用Cursor返回conv对象实体
     *
     * @param c
     * @return
     */
    public Conversation toConversation(Cursor c) {
   
        Conversation conv = new Conversation();
    
        conv.setConversationId(getString(c, "_id"));
        // This second setter runs after the one for _id, so the conversation id ends up as the
        // from_id value.
        conv.setConversationId(getString(c, "from_id"));
        conv.setAuthType(getString(c, "from_auth_type"));
        // from_type is stored as text and turned back into an int through parseFromType, which
        // accepts both numeric and named values.
        conv.setFromType(parseFromType(getString(c, "from_type")));
        conv.setRegion(getString(c, "region"));
        conv.setSiteId(getLong(c, "siteid"));
        conv.setcTime(getLong(c, "ctime"));
        conv.setLastContent(getString(c, "last_content"));
        conv.setLastContentType(getInt(c, "last_content_type"));
        conv.setUnreadMsgCount(getInt(c, "unread_msg_count"));
        conv.setStatus(getInt(c, "status"));
        conv.setDeviceType(getInt(c, "device"));
        conv.setSystime(getLong(c, "systime"));
        conv.setStarttime(getLong(c, "starttime"));
        conv.setEndtime(getLong(c, "endtime"));
        return conv;
        
    }
    
    /**
     * 根据会话Id返回实体对象，没有时则返回null
     *
     * @param conversationId
     * @return
     */
    public Conversation findConversation(String conversationId) {
        
        String selection = "from_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(conversationId)};
        String order = null;
        
        Cursor c = query(columns, selection, selectionArgs, null, null, order);
    
        Conversation conv = null;
        // Only the first matching row is mapped; a null cursor or an empty result leaves conv
        // null, and closeCursor is called in either case.
        if (c != null && c.moveToFirst()) {
            conv = toConversation(c);
        }
        closeCursor(c);
        return conv;
    }
    
    
    /**
     * 更新和会话的状态和未读数
     * @param conv
     * @param unReadCount
     * @param statusCode
     */
    public void updateStatus(Conversation conv, int unReadCount, int statusCode){
        LogUtil.d("ConversationDBUtil", "[update]:unreadCount:" + unReadCount+"ConversationStatus:"+statusCode);
        // 构建值
        ContentValues values = new ContentValues();
        values.put("unread_msg_count", unReadCount);
        values.put("status", statusCode);
        // Resetting starttime and endtime to 0 clears the stored time window each time the status
        // is set through this method.
        values.put("starttime", 0);
        values.put("endtime", 0);
    
        String whereClause = "from_id=? ";
        String[] whereArgs = new String[]{conv.getConversationId()};
        synchronized (lock) {
            dbHelper.getDatabase().update("conversation", values, whereClause, whereArgs);
        }
    
        // 更新
        try {
            synchronized (lock) {
                dbHelper.getDatabase().update("conversation", values, whereClause, whereArgs);
            }
        } catch (Exception e) {
            LogUtil.e("ConversationDBUtil", e.toString());
        }
    }
    
    
    /**
     * 更新和会话的未读数
     */
    public void updateUnreadCount(String conversationId, int unreadCount) {
        LogUtil.d("ConversationDBUtil", "[update]:unreadCount:" + unreadCount);
        // 构建值
        ContentValues values = new ContentValues();
        // Only unread_msg_count changes, on rows whose from_id matches; a failure is logged rather
        // than thrown, so callers cannot tell whether any row changed.
        values.put("unread_msg_count", unreadCount);
    
        // 构建查询条件
        String whereClause = "from_id=?";
        String[] whereArgs = new String[]{conversationId};
        try {
            synchronized (lock) {
                dbHelper.getDatabase().update("conversation", values, whereClause, whereArgs);
            }
        } catch (Exception e) {
            LogUtil.e("ConversationDBUtil", e.toString());
        }
    }
    
    /**
     * 更新会话最后一条消息的内容、类型、时间和未读数
     *
     * @param lastContenct 最后一条消息内容
     * @param ctime        最后一条消息的时间
     * @param fromID       会话的from_id
     */
    public void updateLastContent(String lastContenct,long ctime, int lastContentType, String fromID, int unreadCount) {
        StringBuffer sql = new StringBuffer();
        sql.append("update ").append("conversation").append(" set ");
        sql.append("last_content").append("= ? ,");
        sql.append("last_content_type").append("= ? ,");
        sql.append("ctime").append("= ? ,");
        sql.append("unread_msg_count").append("= ?");
        // The finished text reads: update conversation set last_content= ? ,last_content_type= ?
        // ,ctime= ? ,unread_msg_count= ? where from_id = ?;
        sql.append(" where ").append("from_id").append(" = ?;");
        // 参数按sql中占位符的顺序绑定
        Object[] bindArgs = new Object[]{String.valueOf(lastContenct), String.valueOf(lastContentType),
                String.valueOf(ctime), String.valueOf(unreadCount), String.valueOf(fromID)};
        // Each argument above went through String.valueOf, so numbers are bound as decimal text
        // and a null lastContenct is bound as the text "null", not as SQL NULL.
        LogUtil.d("ConversationDBUtil", "[update] fromId:" + fromID + lastContenct + " sql:" + sql.toString());
        try {
            synchronized (lock) {
                LogUtil.d("ConversationDBUtil", "[update] execSQL pre: fromId:" + fromID + lastContenct);
                // execSQL returns nothing, so unlike update there is no count of changed rows; a
                // from_id that matches no row passes silently.
                dbHelper.getDatabase().execSQL(sql.toString(), bindArgs);
                LogUtil.d("ConversationDBUtil", "[update] execSQL: fromId:" + fromID + lastContenct);
            }
        } catch (Exception e) {
            LogUtil.e("ConversationDBUtil", e.toString());
        }
    }
    
    /**
     * 插入数据
     */
    public long insert(Conversation conv) {
        LogUtil.d("ConversationDBUtil", "[insert]:" + conv.toString());
        long result;
        try {
            synchronized (lock) {
                result = dbHelper.getDatabase().insert("conversation", null, toContentValues(conv));
            }
        } catch (Exception e) {
            LogUtil.e("ConversationDBUtil", e.toString());
            // The caller sees -1 both when insert itself reports failure and when an exception is
            // caught here.
            result = -1;
        }
        return result;
    }
    
    @Override
    public Object toModel(Cursor cursor) {
        // This is the row mapper the base class uses for its generic reads; it reuses
        // toConversation.
        return toConversation(cursor);
    }

    /**
     * 查询会话
     *
     * @return
     */
    public List<Conversation> listConversations() {
        // Newest first: rows are sorted by ctime descending, the column that updateLastContent and
        // updateLastMessage write.
        return queryOrdered("ctime desc");
    }
    
    public void updateStartEndTime(Conversation cs){
        
        // 构建值
        ContentValues values = new ContentValues();
        values.put("starttime", cs.getStarttime());
        values.put("endtime", cs.getEndtime());
    
        // 构建查询条件
        String whereClause = "from_id=? ";
        String[] whereArgs = new String[]{cs.getConversationId()};
        try {
            synchronized (lock) {
    
                // update returns the number of rows changed, which is 0 when no row has this
                // from_id; the count is only logged.
                int result = dbHelper.getDatabase().update("conversation", values, whereClause, whereArgs);
    
                LogUtil.e("ConversationDBUtil", result+"starttime->"+cs.getStarttime() +" " +cs.getEndtime());
            }
        } catch (Exception e) {
            LogUtil.e("ConversationDBUtil", e.toString());
        }
    
        
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }
    
    @Override
    protected String getTableName() {
        // This must stay the same as the table name hard-coded in the queries and updates above.
        return "conversation";
    }
    
    public void updateLastMessage(Conversation conv){
        
        String conversationId = conv.conversationId;
        String lastContent = conv.lastContent;
        // The conversation's updateTime is what gets written to the ctime column.
        long updateTime = conv.updateTime;
        long systime = conv.getSystime();
        int lastContentType = conv.lastContentType;
        int unreadCount = conv.unread;
    
        StringBuffer sql = new StringBuffer();
        sql.append("update ").append("conversation").append(" set ");
        sql.append("last_content").append("= ? ,");
        sql.append("last_content_type").append("= ? ,");
        sql.append("ctime").append("= ? ,");
        sql.append("unread_msg_count").append("= ?");
        // Adding systime as the fifth placeholder makes it the fifth bound value, just before the
        // from_id value.
        sql.append(", ").append("systime").append("= ?");
        sql.append(" where ").append("from_id").append(" = ?;");
        // 参数按sql中占位符的顺序绑定
        Object[] bindArgs = new Object[]{String.valueOf(lastContent), String.valueOf(lastContentType),
                String.valueOf(updateTime), String.valueOf(unreadCount), String.valueOf(systime),
                String.valueOf(conversationId)};
        LogUtil.d("ConversationDBUtil", "[update] fromId:" + conversationId + lastContent + " sql:" + sql.toString());
        try {
            synchronized (lock) {
                LogUtil.d("ConversationDBUtil", "[update] execSQL pre: fromId:" + conversationId + lastContent);
                dbHelper.getDatabase().execSQL(sql.toString(), bindArgs);
                LogUtil.d("ConversationDBUtil", "[update] execSQL: fromId:" + conversationId + lastContent);
            }
        } catch (Exception e) {
            LogUtil.e("ConversationDBUtil", e.toString());
        }
    
    }
    
}
