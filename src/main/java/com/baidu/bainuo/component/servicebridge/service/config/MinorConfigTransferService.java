/*
 * Mirrors the major process's config in this process and implements ConfigService on top of it.
 * root() lazily fetches the whole config as a JSON string through transferService and caches the
 * parsed object, and the typed getters read from that cache. refresh calls only ask the other side
 * to refresh. The result comes back through doCall: a finish notice replaces root, schedules
 * setConfig on the main thread to tell change listeners, and completes every pending
 * RefreshListener. root and configStr are shared by the getters, dump and the refresh path, and
 * the getters and listener bookkeeping lock on the instance.
 */
package com.baidu.bainuo.component.servicebridge.service.config;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MinorConfigTransferService implements ConfigService {
    public static final String TAG = "MinorConfigTransferService";
    /**
     * Change listeners keyed by config key; the key "*" holds listeners that get the whole old and
     * new config on every change.
     */
    private final Map<String, ArrayList<ConfigChangeListener>> listeners = new ArrayMap<String, ArrayList<ConfigChangeListener>>();
    /**
     * One-shot listeners waiting for the current refresh; they are called once and cleared when a
     * finish or failure notice arrives.
     */
    private final List<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();
    /**
     * Cached parsed config; null means not loaded yet, and root() fetches it again on the next
     * call.
     */
    JsonObject root;
    /**
     * Built in a field initializer, so it exists before the constructor calls root().
     * getActionServiceName() runs during construction, before any subclass fields are set.
     */
    protected BasicActionService transferService = new BasicActionService(this, getActionServiceName()) {
        @Override
        public byte[] callWithToken(String tokenlong, int actionCode, byte[] paramsByte) {
            return doCall(actionCode, paramsByte);
        }
    };
    /**
     * Raw JSON text of the config; dump() parses it again, so its callers get a separate object
     * from root.
     */
    private String configStr;

    public MinorConfigTransferService() {
        root();
    }

    final void setConfig(JsonObject oldConfig, JsonObject newConfig) {
        if (newConfig == null) {
            return;
        }
        // Listener callbacks must run on the main thread. Off it, the call logs a warning and
        // throws when Log.LEVEL is below Integer.MAX_VALUE; otherwise it returns without notifying
        // anyone.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            Log.w("config", "setConfig must be run under main thread");
            if (Log.LEVEL < Integer.MAX_VALUE) {
                throw new RuntimeException("setConfig must be run under main thread");
            }
        } else {
            // Works on a snapshot so listeners can add or remove listeners during their callbacks
            // without changing the map being iterated.
            Map<String, ArrayList<ConfigChangeListener>> current = copyListeners();
            // whole config change event 监听，不管某个key是否变化
            ArrayList<ConfigChangeListener> l = current
                    .get("*");
            if (l != null) {
                for (ConfigChangeListener listener : l) {
                    listener.onConfigChange("*", oldConfig,
                            newConfig);
                }
            }

            for (Map.Entry<String, ArrayList<ConfigChangeListener>> entry : current
                    .entrySet()) {
                String key = entry.getKey();
                if (!"*".equals(key)) {
                    JsonElement oldValue = oldConfig == null ? null : oldConfig.get(key);
                    JsonElement newValue = newConfig.get(key);
                    // A key counts as changed when it appears, disappears or its JsonElement
                    // differs; for example old {"a":1} and new {"a":2} calls each "a" listener
                    // with (1, 2), while an unchanged key calls nobody.
                    if (oldValue == null ? newValue != null : !oldValue
                            .equals(newValue)) {
                        ArrayList<ConfigChangeListener> listener = entry
                                .getValue();
                        Log.i("config", "config changed, " + key + " has "
                                + listener.size() + " listeners, changed from ("
                                + oldValue + ") to (" + newValue + ")");
                        for (ConfigChangeListener listen : listener) {
                            listen.onConfigChange(key, oldValue, newValue);
                        }
                    }
                }
            }
        }
    }

    @Override
    public JsonObject dump() {
        JsonObject ret;
        try {
            JsonParser parser = new JsonParser();
            // An empty configStr means root() has not yet stored a string; root() sets it in both
            // its success and empty-result paths.
            if (TextUtils.isEmpty(configStr)) {
                JsonObject configObj = root();
                if (TextUtils.isEmpty(configStr))
                    configStr = configObj.toString();
            }
            ret = parser.parse(configStr)
                    .getAsJsonObject();
        } catch (Exception e) {
            // Any parse failure yields an empty object instead of an exception.
            ret = new JsonObject();
        }
        return ret;
    }

    public ActionService getActionService() {
        return transferService;
    }

    public String getActionServiceName() {
        return Constants.SERVICE_NAME;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        JsonObject jsonObject = root();
        JsonElement value = jsonObject.get(key);
        boolean ret = defaultValue;
        if (value != null) {
            try {
                // A value of the wrong type throws inside the getAs call, and the default is
                // returned, as it is for a missing key; the other typed getters follow the same
                // rule.
                ret = value.getAsBoolean();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    @Override
    public synchronized double getDouble(String key, double defaultValue) {
        JsonObject jsonObject = root();
        JsonElement value = jsonObject.get(key);
        double ret = defaultValue;
        if (value != null) {
            try {
                ret = value.getAsDouble();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    @Override
    public synchronized int getInt(String key, int defaultValue) {
        JsonObject jsonObject = root();
        JsonElement value = jsonObject.get(key);
        int ret = defaultValue;
        if (value != null) {
            try {
                ret = value.getAsInt();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    @Override
    public synchronized JsonArray getJsonArray(String key) {
        try {
            // A missing key gives null, and a member that is not an array fails the cast and also
            // gives null.
            return root().getAsJsonArray(key);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public synchronized JsonObject getJsonObject(String key) {
        try {
            return root().getAsJsonObject(key);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public synchronized Object getObject(String key, Class<?> cls) {
        try {
            JsonElement value = root().get(key);
            Gson gson = new Gson();
            // For a missing key the value is null and Gson returns null; any conversion failure
            // also gives null.
            return gson.fromJson(value, cls);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public synchronized String getString(String key, String defaultValue) {
        JsonObject jsonObject = root();
        JsonElement e = jsonObject.get(key);
        String ret = defaultValue;
        if (e != null) {
            try {
                ret = e.getAsString();
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    @Override
    public boolean isValided() {
        // Asks the other side; a reply that cannot be read as a boolean counts as false.
        return ObjectParser.toBoolean(
                transferService.callRemote(Constants.ACTION_CODE_GET_VALID), false);
    }

    @Override
    public void refresh() {
        // Each refresh variant calls root() first, so a config is cached to compare against when
        // the finish notice arrives.
        root();
        refresh(true);
    }

    @Override
    public void refresh(RefreshListener refreshListener) {
        root();
        if (refreshListener == null) {
            // A null listener just triggers a refresh without a server round trip and is never
            // registered.
            refresh(false);
        } else {
            synchronized (refreshListeners) {
                if (!refreshListeners.contains(refreshListener)) {
                    refreshListeners.add(refreshListener);
                }
                boolean isrefresh = ObjectParser
                        .toBoolean(transferService
                                .callRemote(Constants.ACTION_CODE_IS_CONFIG_REFRESHING), false);
                // If a refresh is already running, the registered listener waits for its
                // completion notice and no second refresh is started.
                if (isrefresh) {
                    return;
                }
            }
            refresh(false);
        }
    }

    @Override
    public void refresh(boolean userServer) {
        root();
        transferService.callRemote(Constants.ACTION_CODE_REFRESH,
                ObjectParser.toBytes(userServer));
    }

    @Override
    public boolean refreshSync() {
        root();
        // Blocks until the other side's synchronous refresh returns.
        boolean success = ObjectParser.toBoolean(transferService
                .callRemote(Constants.ACTION_CODE_REFRESH_SYNC), false);
        if (success) {
            JsonObject oldConfig = root;
            // Clearing root forces root() to fetch the new config. setConfig then diffs old
            // against new, so this call throws or notifies nobody when made off the main thread.
            root = null;
            JsonObject newConfig = root();
            setConfig(oldConfig, newConfig);
        }
        return success;
    }

    @Override
    public synchronized void addListener(String key, ConfigChangeListener listener) {
        ArrayList<ConfigChangeListener> l = listeners.get(key);
        if (l == null) {
            l = new ArrayList<ConfigChangeListener>();
            listeners.put(key, l);
        }
        // The same listener is stored only once per key.
        if (!l.contains(listener))
            l.add(listener);
    }

    private synchronized Map<String, ArrayList<ConfigChangeListener>> copyListeners() {
        Map<String, ArrayList<ConfigChangeListener>> copy = new ArrayMap<String, ArrayList<ConfigChangeListener>>();
        for (Map.Entry<String, ArrayList<ConfigChangeListener>> entry : listeners.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<ConfigChangeListener>(entry.getValue()));
        }
        return copy;
    }

    @Override
    public synchronized void removeListener(String key, ConfigChangeListener listener) {
        ArrayList<ConfigChangeListener> l = listeners.get(key);
        if (l != null) {
            l.remove(listener);
            // An empty list is dropped, so the key no longer shows up in setConfig's loop.
            if (l.isEmpty()) {
                listeners.remove(key);
            }
        }
    }

    protected byte[] doCall(int actionCode, byte[] param) {
        Log.d(TAG, "call actionCode " + actionCode + " params " + param);
        switch (actionCode) {
            case Constants.ACTION_CODE_CONFIG_CHANGED_FINISH: {
                boolean success = false;
                JsonObject configObj = null;
                try {
                    // A payload that is missing or not a JSON object leaves configObj null, and
                    // the refresh is reported as failed.
                    String str = ObjectParser.bytesToString(param);
                    Gson gson = new Gson();
                    configObj = gson.fromJson(str, JsonObject.class).getAsJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (configObj != null) {
                    final JsonObject oldConfig = root;
                    // root is replaced right away, so getters see the new config before the
                    // main-thread listeners run. The posted task reads root when it runs, not
                    // configObj.
                    root = configObj;
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            setConfig(oldConfig, root);
                        }
                    });
                    success = true;
                }
                // Each pending refresh listener is told the outcome once, and the list is cleared
                // for the next refresh.
                synchronized (refreshListeners) {
                    for (RefreshListener listener : refreshListeners) {
                        listener.onRefreshComplete(success);
                    }
                    refreshListeners.clear();
                }
                break;
            }
            case Constants.ACTION_CODE_CONFIG_CHANGED_FAILED: {
                synchronized (refreshListeners) {
                    for (RefreshListener listener : refreshListeners) {
                        listener.onRefreshComplete(false);
                    }
                    refreshListeners.clear();
                }
                break;
            }
            default:
                break;
        }
        // Neither notice sends a reply back.
        return null;
    }

    /**
     * 获取config数据,如果需要,会阻塞
     *
     * @return 如果需要refresh,会返回旧数据
     */
    public JsonObject root() {
        // Blocks on the remote GET_CONFIG call only while nothing is cached.
        if (root == null) {
            byte[] res = transferService.callRemote(Constants.ACTION_CODE_GET_CONFIG);
            //res = null 不能表征请求失败
            String resStr = ObjectParser.bytesToString(res);
            Log.d(TAG, "get configstr res" + resStr);
            // A blank reply returns a new empty object without caching it, so the next call asks
            // again; configStr is set to "{}" so dump() still has text to parse.
            if (resStr == null || resStr.trim().isEmpty()) {
                JsonObject object = new JsonObject();
                configStr = object.toString();//后面可能调用dump()方法
                return object;
            }
            configStr = resStr;
            // A reply that is not a JSON object makes Gson throw here, and that exception leaves
            // root(), the constructor included.
            JsonObject tempRoot = new JsonParser().parse(configStr)
                    .getAsJsonObject();
            if (tempRoot != null) {
                root = tempRoot;
            } else {
                JsonObject object = new JsonObject();
                configStr = object.toString();
                return object;
            }
        }
        return root;
    }
}
