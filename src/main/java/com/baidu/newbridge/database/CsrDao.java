/*
 * Keeps customer-service agent records for the current account in the table named csr. getInstance
 * caches one instance per account, as the conversation DAO does. Entities map to rows through
 * toContentValues and back through toCsrEntity. upsertAll and update look a record up with
 * findByCsrId and, from that result, either insert it or rewrite it in place. Database calls run
 * under the shared lock, and failures are logged rather than thrown.
 */
package com.baidu.newbridge.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.utils.LogUtil;

import java.util.List;

public class CsrDao extends BaseDBUtil {
    
    private static CsrDao instance = null;
    
    // 字段列表
    private static final String[] columns = {"_id", "csr_id", "status", "name", "device", "israinbow", "info"};
    private static final String TAG = CsrDao.class.getSimpleName();

    private CsrDao(String ownerId) {
        super(ownerId);
    }
    
    public static CsrDao getInstance() {
        String ownerId = UserSession.getInstance().getCurrentAccount();
        if (!"".equals(ownerId)) {
            // TAG is the simple class name, so account "a1" gives the key "a1_CsrDao".
            String hashKey = ownerId + "_" + TAG;
            instance = (CsrDao) instanceMap.get(hashKey);
            if (instance == null) {
                instance = new CsrDao(ownerId);
                instanceMap.put(hashKey, instance);
            } else {
                // The static helper is repointed to this account's database, because another
                // account's lookup may have changed it.
                dbHelper = helperMap.get(ownerId);
            }
        } else {
            instance = null;
        }
        return instance;
    }
    
    /**
     * 根据csr对象构建ContentValues
     */
    public ContentValues toContentValues(CsrEntity entity) {
        
        ContentValues values = new ContentValues();
        
        // _id and csr_id both take the entity id, so a row can be found by either column.
        values.put("_id", entity.id);
        values.put("csr_id", entity.id);
        values.put("status", entity.status);
        values.put("name", entity.name);
        values.put("device", entity.device);
        // The flag is stored as 1 for true and 0 for false, and toCsrEntity reads it back with
        // getBoolean.
        values.put("israinbow", (entity.isRainBow == true ? 1 : 0));
        values.put("info", entity.info);
        
        return values;
    }
    
    @Override
    public ContentValues toContentValues(Object model) {
        return toContentValues((CsrEntity) model);
    }
    
    @Override
    protected Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Any exception during the query yields null, so callers must check the cursor before
        // using it.
        Cursor c = null;
        try {
            synchronized (lock) {
                c = dbHelper.getDatabase().query("csr", columns, selection, selectionArgs, groupBy, having, orderBy);
            }
        } catch (Exception e) {

        }
        return c;

    }
    
    /**
     * 使用Cursor返回csr对象实体
     *
     * @param c
     * @return
     */
    public CsrEntity toCsrEntity(Cursor c) {
        CsrEntity csr = new CsrEntity();
        // The id is taken from csr_id; _id is not read back.
        csr.id = getString(c, "csr_id");
        csr.status = getInt(c, "status");
        csr.name = getString(c, "name");
        csr.device = getInt(c, "device");
        csr.isRainBow = getBoolean(c, "israinbow");
        csr.info = getString(c, "info");
        return csr;
    }
    
    /**
     * 根据Id返回实体对象，没有时则返回null
     *
     * @param csrId
     * @return
     */
    public CsrEntity findByCsrId(String csrId) {
        
        String selection = "csr_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(csrId)};
        String order = null;
        
        Cursor c = query(columns, selection, selectionArgs, null, null, order);
        
        CsrEntity csr = null;
        // Only the first matching row is mapped; a null cursor or no match returns null after
        // closeCursor.
        if (c != null && c.moveToFirst()) {
            csr = toCsrEntity(c);
        }
        closeCursor(c);
        return csr;
    }
    
    /**
     * 插入或更新客服数据
     *
     * @param csrs
     */
    public void upsertAll(List<CsrEntity> csrs) {
        
        CsrEntity tempCsr;
        
        // Each entity costs its own lookup before the write. A null list throws at the loop. If
        // the same id appears twice in the list, the first entry is inserted and the second then
        // finds that row and updates it.
        for (CsrEntity csr: csrs) {
            
            tempCsr = findByCsrId(csr.id);
            if(tempCsr == null){
                //本地csrs表中没有该csr，直接插入csr到csr表
                insert(csr);
            }else{
                //本地csrs表中已有该csr
                tempCsr.info = csr.info;
                tempCsr.status = csr.status;
                tempCsr.device = csr.device;
                tempCsr.isRainBow = csr.isRainBow;
                tempCsr.name = csr.name;
                try {
                    synchronized (lock) {
                        // All fields are rewritten, keyed on csr_id; a failure skips only this
                        // entity, and the loop goes on.
                        dbHelper.getDatabase().update("csr", toContentValues(tempCsr), "csr_id=?", new String[]{tempCsr.id});
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.toString());
                }
            }
        }
    }
    
    /**
     * 插入数据
     */
    public long insert(CsrEntity csr) {
        long result;
        try {
            synchronized (lock) {
                result = dbHelper.getDatabase().insert("csr", null, toContentValues(csr));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            // The caller sees -1 both when insert reports failure and when an exception is caught.
            result = -1;
        }
        return result;
    }
    
    @Override
    public Object toModel(Cursor cursor) {
        return toCsrEntity(cursor);
    }

    /**
     * 查询全部客服
     *
     * @return
     */
    public List<CsrEntity> listAll() {
        // Every stored agent is returned, ordered by csr_id descending.
        return queryOrdered("csr_id desc");
    }

    /**
     * 更新客服数据，本地没有时插入
     */
    public CsrEntity update(CsrEntity csrnew) {

        // The returned value is the found record with its new fields, or null when nothing was
        // found and an insert was attempted instead.
        CsrEntity csr = findByCsrId(csrnew.id);

        if (csr != null) {
            csr.info = csrnew.info;
            csr.status = csrnew.status;
            csr.device = csrnew.device;
            csr.isRainBow = csrnew.isRainBow;
            csr.name = csrnew.name;
            try {
                synchronized (lock) {
                    dbHelper.getDatabase().update("csr", toContentValues(csr), "csr_id=?", new String[]{csrnew.id});
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        } else {
            insert(csrnew);
        }
        return csr;
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }

    @Override
    protected String getTableName() {
        return "csr";
    }
}
