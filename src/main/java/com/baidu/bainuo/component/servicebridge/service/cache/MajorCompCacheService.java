/*
 * Serves the cache in the main process. callWithToken decodes the incoming bytes with
 * ObjectParser, doCall maps the action code onto the inherited CompCacheService operation, and the
 * result is encoded back to bytes. Argument arrays are positional and must match the order
 * MinorCompCacheService passes to callRemoteW, with the key first and the Component second.
 */
package com.baidu.bainuo.component.servicebridge.service.cache;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.service.CompCacheService;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.Log;

public class MajorCompCacheService extends CompCacheService {
    public static final String TAG = "MajorCompCacheService";
    private BasicActionService actionService = new BasicActionService(this, Constants.SERVICE_NAME) {
        @Override
        public byte[] callWithToken(String token, int actionCode, byte[] params) {
            Object param = ObjectParser.readValue(params);
            Object result = doCall(actionCode, param);
            Log.d(MajorCompCacheService.TAG, " call actionCode " + actionCode + " param " + param + " out " + result);
            return ObjectParser.writeValue(result);
        }
    };

    public MajorCompCacheService(SQLiteDatabase db, String name) {
        super(db, name);
    }

    /**
     * Returns null for void operations, for unknown codes, and for any keyed code whose param is
     * not an Object[]. Casts are unchecked, so a wrong element type throws ClassCastException. A
     * null param for the unboxing trim codes throws NullPointerException.
     */
    final Object doCall(int actionCode, Object param) {
        switch (actionCode) {
            case Constants.ACTION_CODE_CLEAR_:
                clear();
                break;
            case Constants.ACTION_CODE_CLOSE:
                // CLOSE is accepted but leaves the database open and returns null.
                break;
            case Constants.ACTION_CODE_COUNT:
                return count();
            case Constants.ACTION_CODE_GET:
                if (Object[].class.isInstance(param)) {
                    Object[] pa = (Object[]) param;
                    // An array shorter than two elements throws ArrayIndexOutOfBoundsException.
                    return get((String) pa[0], (Component) pa[1]);
                }
                break;
            case Constants.ACTION_CODE_GET_TIME:
                if (Object[].class.isInstance(param)) {
                    Object[] pa = (Object[]) param;
                    return getTime((String) pa[0], (Component) pa[1]);
                }
                break;
            case Constants.ACTION_CODE_INSERT:
                if (Object[].class.isInstance(param)) {
                    Object[] pa = (Object[]) param;
                    // The array length picks the overload. Five elements are read as key,
                    // component, capacity, data, time; anything else is read as the four-element
                    // key, component, data, time.
                    if (pa.length == 5) {
                        return insert((String) pa[0], (Component) pa[1], (Long) pa[2], (byte[]) pa[3],
                                (Long) pa[4]);
                    }
                    return insert((String) pa[0], (Component) pa[1], (byte[]) pa[2], (Long) pa[3]);
                }
                break;
            case Constants.ACTION_CODE_PUT:
                if (Object[].class.isInstance(param)) {
                    Object[] pa = (Object[]) param;
                    // Same length rule as INSERT, with data passed on as a plain Object.
                    if (pa.length == 5) {
                        return put((String) pa[0], (Component) pa[1], (Long) pa[2], pa[3], (Long) pa[4]);
                    }
                    return put((String) pa[0], (Component) pa[1], pa[2], (Long) pa[3]);
                }
                break;
            case Constants.ACTION_CODE_REMOVE:
                if (Object[].class.isInstance(param)) {
                    Object[] pa = (Object[]) param;
                    remove((String) pa[0], (Component) pa[1]);
                }
                break;
            case Constants.ACTION_CODE_SIZE_:
                return size();
            case Constants.ACTION_CODE_TOUCH:
                if (Object[].class.isInstance(param)) {
                    Object[] pa = (Object[]) param;
                    return touch((String) pa[0], (Component) pa[1], (Long) pa[2]);
                }
                break;
            case Constants.ACTION_CODE_TRIM_:
                // An array param supplies maxRemoveCount and maxRemoveTime; without one, the
                // no-argument trim() runs.
                if (Object[].class.isInstance(param)) {
                    Object[] pa = (Object[]) param;
                    trim((int) pa[0], (int) pa[1]);
                } else {
                    trim();
                }
                break;
            case Constants.ACTION_CODE_TRIM_COUNT:
                // Returns the count from trimToCount; param must be an Integer.
                return trimToCount((int) param);
            case Constants.ACTION_CODE_TRIM_SIZE:
                trim();
                break;
            case Constants.ACTION_CODE_TRIM_TIME:
                trimToSize((long) param);
                break;
            default:
                return null;
        }
        return null;
    }

    public ActionService getActionService() {
        return actionService;
    }
}
