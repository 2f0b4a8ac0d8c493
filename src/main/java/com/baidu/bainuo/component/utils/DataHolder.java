/*
 * Process-wide singleton that hands objects between callers by string tag while holding them only
 * weakly, so a saved object can still be garbage-collected.
 */
package com.baidu.bainuo.component.utils;

import android.support.v4.util.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.Map;

public class DataHolder {
    public static final String DATA_ALBUM_PREVEW = "albumitems";
    private static final DataHolder instance = new DataHolder();

    private Map<String, WeakReference<Object>> data = new ArrayMap<String, WeakReference<Object>>();

    private DataHolder() {

    }

    public static DataHolder getInstance() {
        return instance;
    }

    /**
     * Returns null both when nothing was saved under tag and when the saved object has been
     * collected; saving under the same tag replaces the entry.
     */
    public Object retrieve(String tag) {
        Object result = null;
        WeakReference<Object> weakRes = data.get(tag);
        if (weakRes != null) {
            result = weakRes.get();
        }
        return result;
    }

    public void save(String tag, Object dataObj) {
        data.put(tag, new WeakReference<Object>(dataObj));
    }
}
