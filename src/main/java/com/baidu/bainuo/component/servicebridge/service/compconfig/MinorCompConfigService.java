/*
 * Serves component config inside a child process. Remote config reads and refreshes go to
 * MinorConfigTransferService. Local values live in a map owned by this process, filled from the
 * main process when the object is built. The main process pushes changes through doCall with code
 * 107, and these are stored here and passed to listeners registered per key. Map reads and writes
 * lock the class object, while listener add and remove use the instance monitor.
 */
package com.baidu.bainuo.component.servicebridge.service.compconfig;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.config.LocalConfigChangedListener;
import com.baidu.bainuo.component.servicebridge.service.config.MinorConfigTransferService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class MinorCompConfigService extends MinorConfigTransferService implements
        CompConfigService {

    private final static String TAG = "MinorCompConfigTransferService";

    /**
     * This process's copy of the local values. Every access here except the constructor's putAll
     * holds the class lock.
     */
    private final Map<String, Object> localConfigMap = new ArrayMap<String, Object>();

    /**
     * Listener lists keyed by config key. Add and remove hold the instance monitor,
     * onRemoteValueChanged reads the map under the class lock, and setLocal reads it holding
     * neither.
     */
    protected final Map<String, ArrayList<LocalConfigChangedListener>> localListenerMap =
            new ArrayMap<String, ArrayList<LocalConfigChangedListener>>();

    MinorCompConfigService() {
        // Makes a blocking call to the main process while the object is being built. If the reply
        // is not a Map, the local map starts out empty.
        localConfigMap.putAll(getLocalConfigMapFromMainProcess());
    }

    /**
     * 初始化Local配置
     */
    private Map<String, Object> getLocalConfigMapFromMainProcess() {
        final byte[] paramRes = transferService
                .callRemote(Constants.ACTION_CODE_GET_ALL_LOCAL_VALUE);

        final Object res = ObjectParser.readValue(paramRes);

        if (Map.class.isInstance(res)) {
            return (Map) res;
        } else {
            return new ArrayMap<String, Object>();
        }
    }

    /**
     * Locks the class, the same monitor used for writes below.
     */
    private Object getLocalObject(String key) {
        synchronized (MinorCompConfigService.class) {
            return localConfigMap.get(key);
        }
    }

    @Override
    public DcpsAccount account() {
        DcpsAccount account = getLocalObject("account", DcpsAccount.class);
        // A missing account gives DcpsAccount.EMPTY instead of null, unlike location(), which can
        // return null.
        return account == null ? DcpsAccount.EMPTY : account;
    }

    @Override
    public void addListener(String name, ConfigChangeListener listener) {
        super.addListener(name, listener);
    }

    @Override
    public synchronized void addLocalConfigChangedListener(String key,
                                                           LocalConfigChangedListener listener) {
        // A null or empty key is ignored. A listener already in the key's list is not added a
        // second time, so a list holds each listener at most once.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ArrayList<LocalConfigChangedListener> list = localListenerMap.get(key);
        if (list == null) {
            list = new ArrayList<LocalConfigChangedListener>();
            localListenerMap.put(key, list);
        }
        if (list.contains(listener)) {
            return;
        }
        list.add(listener);
    }

    @Override
    protected byte[] doCall(int actionCode, byte[] params) {
        Log.d(TAG, "call actionCode " + actionCode + " params " + params);
        byte[] res = null;
        switch (actionCode) {
            case Constants.ACTION_CODE_UPDATE_LOCAL_VALUE: {
                // The main process pushes key, old value and new value here. A null array, a
                // length other than 3 or a null key is logged and dropped.
                Object[] param = (Object[]) ObjectParser.readValue(params);

                if (param == null || param.length != 3 || param[0] == null) {
                    Log.w(TAG, "ACTION_CODE_UPDATE_LOCAL_VALUE param invalid!");
                    res = null;
                    break;
                }
                Log.d(TAG, "ACTION_CODE_UPDATE_LOCAL_VALUE param[0] " + param[0]);
                Log.d(TAG, "ACTION_CODE_UPDATE_LOCAL_VALUE param[1] " + param[1]);
                Log.d(TAG, "ACTION_CODE_UPDATE_LOCAL_VALUE param[2] " + param[2]);

                String key = (String) param[0];
                Object oldValue = param[1];
                Object newValue = param[2];

                onRemoteValueChanged(key, oldValue, newValue);

                break;
            }

            default: {
                // Every code other than 107 is handled by the transfer-service base class.
                res = super.doCall(actionCode, params);
                break;
            }
        }

        // Null for code 107, whether or not the update was applied.
        return res;
    }

    @Override
    public JsonObject dump() {
        return super.dump();
    }

    @Override
    public String getActionServiceName() {
        return Constants.SERVICE_NAME;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return super.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return super.getDouble(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return super.getInt(key, defaultValue);
    }

    @Override
    public JsonArray getJsonArray(String key) {
        return super.getJsonArray(key);
    }

    @Override
    public JsonObject getJsonObject(String key) {
        return super.getJsonObject(key);
    }

    @Override
    public Boolean getLocalBoolean(String key) {

        Object res = getLocalObject(key);
        Log.d(TAG, "getLocalBoolean key " + key + " res " + res);
        // A missing key returns null, and a stored value that is not a Boolean throws
        // ClassCastException here.
        return (Boolean) res;
    }

    @Override
    public Boolean getLocalBoolean(String key, boolean defaultValue) {
        Object res = getLocalObject(key);
        // The default is used only when the key is absent or maps to null, not when the stored
        // value has another type.
        res = res == null ? Boolean.valueOf(defaultValue) : res;

        Log.d(TAG, "getLocalBoolean key " + key + " res " + res);
        return (Boolean) res;
    }

    @Override
    public <T> T getLocalObject(String key, Class<T> type) {
        Object res =  getLocalObject(key);
        Log.d(TAG, "getLocalObject key " + key + " res " + res);
        // type is not used to check the value; because the cast is erased, a type mismatch only
        // shows up where the caller uses the result.
        return (T) res;
    }

    @Override
    public String getLocalString(String key) {
        Object res =  getLocalObject(key);
        Log.d(TAG, "getLocalString key " + key + " res " + res);
        return (String) res;
    }

    @Override
    public String getLocalString(String key, String defaultValue) {
        final String res = getLocalString(key);
        // Example: an absent key or a stored null returns defaultValue, while an empty string is
        // returned unchanged.
        return res == null ? defaultValue : res;
    }

    @Override
    public Object getObject(String key, Class<?> type) {
        return super.getObject(key, type);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return super.getString(key, defaultValue);
    }

    @Override
    public boolean isValided() {
        return super.isValided();
    }

    @Override
    public DcpsLocation location() {
        DcpsLocation location = getLocalObject("location", DcpsLocation.class);
        // Returns null when nothing is stored under "location".
        return location;
    }

    /**
     * Stores the value and copies the key's listeners while holding the class lock, then calls the
     * listeners after releasing it. A listener can therefore read values back through
     * getLocalObject without this thread still holding the lock.
     */
    public void onRemoteValueChanged(String key, Object oldValue,
                                     Object newValue) {
        Log.d(TAG, "onRemoteValueChanged key " + key + " oldValue " + oldValue
                + " newValue " + newValue);

        ArrayList<LocalConfigChangedListener> list = new ArrayList<LocalConfigChangedListener>();

        synchronized (MinorCompConfigService.class) {
            localConfigMap.put(key, newValue);
            ArrayList<LocalConfigChangedListener> _list = localListenerMap
                    .get(key);
            if (_list != null) {
                list.addAll(_list);
            }
        }

        for (LocalConfigChangedListener l : list) {
            if (l != null) {
                l.onDataChanged(key, oldValue, newValue);
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public synchronized void refresh(ConfigService.RefreshListener listener) {
        super.refresh(listener);
    }

    @Override
    public void refresh(boolean condition) {
        super.refresh(condition);
    }

    @Override
    public boolean refreshSync() {
        return super.refreshSync();
    }

    @Override
    public void removeListener(String key, ConfigChangeListener listener) {
        super.removeListener(key, listener);
    }

    @Override
    public synchronized void removeLocalConfigListener(
            LocalConfigChangedListener listener) {
        // Visits every key and removes the listener from each list. Calling the synchronized
        // overload from here works because the monitor is reentrant, and the key set is not
        // changed while it is iterated.
        if (localListenerMap.size() <= 0) {
            return;
        }
        Iterator<String> iter = localListenerMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            removeLocalConfigListener(key, listener);
        }
    }

    @Override
    public synchronized void removeLocalConfigListener(String key,
                                                       LocalConfigChangedListener listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ArrayList<LocalConfigChangedListener> list = localListenerMap.get(key);
        if (list == null) {
            return;
        }
        // A list stays in the map even after its last listener is removed.
        list.remove(listener);
    }

    @Override
    public JsonObject root() {
        return super.root();
    }

    @Override
    public void setLocal(String key, Object value) {
        Log.d(TAG, "setLocal key " + key + " value " + value);
        if (key == null) {
            return;
        }

        Object oldValue = getLocalObject(key);
        // Setting a value equal to a non-null current value does nothing and notifies no one.
        if (oldValue != null && oldValue.equals(value)) {
            return;
        }
        // Writes only this process's map; the updateLocalValue override below makes no call to the
        // main process.
        updateLocalValue(key, oldValue, value);

        // Returns when both values are null. Example: old null and new 5 makes the inner test
        // true, so nothing returns and listeners get (key, null, 5). Old 5 and new null notifies
        // in the same way.
        if ((oldValue == null && value == null)
                || !((oldValue == null && value != null)
                    || (oldValue != null && value == null)
                    || !oldValue.equals(value))) {
            return;
        }

        ArrayList<LocalConfigChangedListener> list = localListenerMap.get(key);
        if (list != null) {
            // Holds the list's own monitor and calls listeners straight from the live list rather
            // than from a copy.
            synchronized (list) {
                for (LocalConfigChangedListener l : list) {
                    if (l != null) {
                        l.onDataChanged(key, oldValue, value);
                    }
                }
            }
        }
    }

    /**
     * Writes under the class lock; the old value is used only in the log line.
     */
    public void updateLocalValue(String key, Object oldValue, Object newValue) {
        synchronized (MinorCompConfigService.class) {
            localConfigMap.put(key, newValue);
        }
        Log.d(TAG, "updateLocalValue key " + key + " oldValue " + oldValue
                + " newValue " + newValue);
    }
}
