/*
 * Keeps the online config as a JsonObject root, read lazily from the config file. The typed
 * getters answer from it and fall back to the caller's default, or null, when a key is missing,
 * JSON null or of the wrong kind. doRefresh keeps one asynchronous MApiService fetch at a time in
 * request, so callbacks of an aborted or replaced fetch are ignored. A finished fetch goes through
 * apply. apply picks the config out of the answer, rewrites the file only when the text changed,
 * swaps root and tells change listeners on the main thread. completeRefresh then tells and drops
 * the waiting refresh listeners.
 */
package com.baidu.tuan.core.configservice.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the config with the request that createRequest builds. The answer's "data" object (or
 * the whole answer without one) becomes the config, is kept in getConfigDir()/config, and every
 * listener whose key changed is told on the main thread.
 */
public abstract class DefaultConfigService implements ConfigService, MApiRequestHandler {
    private static final String TAG = "config";
    /**
     * The file's name inside getConfigDir(); writeFile also uses this name plus ".tmp".
     */
    private static final String FILE_NAME = "config";

    protected final Context context;
    protected final MApiService mapi;
    /**
     * The config as text; empty until one is read or fetched.
     */
    protected String configStr;
    /**
     * The fetch in flight, null when none runs.
     */
    protected MApiRequest request;
    /**
     * Null until root() first runs and never null afterwards, since a missing or bad file gives an
     * empty object; apply replaces it whole.
     */
    private JsonObject root;
    /**
     * Listeners per config key, with "*" for every change; guarded by its own lock, not by this.
     */
    private final Map<String, ArrayList<ConfigChangeListener>> listeners =
            new HashMap<String, ArrayList<ConfigChangeListener>>();
    /**
     * Waiting for the next completeRefresh; each is told once and then removed.
     */
    private final List<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public DefaultConfigService(Context context, MApiService mapi) {
        this.context = context;
        this.mapi = mapi;
    }

    /**
     * The request that fetches the config; null when this service does not fetch.
     */
    protected abstract MApiRequest createRequest();

    protected File getConfigDir() {
        File dir = new File(context.getFilesDir(), "config");
        // A plain file where the directory belongs is deleted first; the results of delete and
        // mkdirs are not checked.
        if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Called after each fetch that answered.
     *
     * @param updated whether the config changed
     */
    protected void onRequestConfigFinish(boolean updated, JsonObject root) {
    }

    protected void onRequestConfigFailed() {
    }

    /**
     * The config, read from disk on first use.
     */
    public synchronized JsonObject root() {
        // An empty, unreadable or non-object file leaves configStr as it was, so isValided stays
        // false until a fetch is applied.
        if (root == null) {
            String text = readFile();
            JsonObject obj = parse(text);
            if (obj != null) {
                configStr = text;
                root = obj;
            } else {
                root = new JsonObject();
            }
        }
        return root;
    }

    /**
     * Null for empty text, invalid JSON or JSON that is no object, e.g. "[1]".
     */
    private static JsonObject parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private String readFile() {
        File file = new File(getConfigDir(), FILE_NAME);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length, and the loop reads on through short reads
            // until it is full or the stream ends. Only the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "read config failed", e);
            return null;
        } finally {
            close(in);
        }
    }

    private void writeFile(String text) {
        File file = new File(getConfigDir(), FILE_NAME);
        // Writing to config.tmp and renaming it over the file means the file is only ever replaced
        // by a fully written one; if the rename fails the old file stays.
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(text.getBytes("UTF-8"));
            out.flush();
            // Closed before the rename so every byte is written out; out is nulled so finally does
            // not close it twice.
            close(out);
            out = null;
            if (!tmp.renameTo(file)) {
                Log.w(TAG, "write config failed: cannot rename " + tmp);
            }
        } catch (IOException e) {
            Log.w(TAG, "write config failed", e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private JsonElement get(String key) {
        // A null key reads as absent, so the getters return their default.
        return key == null ? null : root().get(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            JsonElement e = get(key);
            // getAsBoolean parses a string primitive, so {"b":"yes"} gives false rather than the
            // default; only a missing key, JSON null or a throwing conversion gives the default.
            return e == null || e.isJsonNull() ? defaultValue : e.getAsBoolean();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            JsonElement e = get(key);
            // {"n":"12"} gives 12, while {"n":{}} or {"n":"x"} throws and the default comes back.
            return e == null || e.isJsonNull() ? defaultValue : e.getAsInt();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        try {
            JsonElement e = get(key);
            return e == null || e.isJsonNull() ? defaultValue : e.getAsDouble();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            JsonElement e = get(key);
            // A number comes back as its text, so 3 gives "3"; an object throws and gives the
            // default.
            return e == null || e.isJsonNull() ? defaultValue : e.getAsString();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public Object getObject(String key, Class<?> cls) {
        try {
            JsonElement e = get(key);
            // Conversion errors are logged and give null, the same as an absent key.
            return e == null || e.isJsonNull() ? null : gson.fromJson(e, cls);
        } catch (Exception e) {
            Log.w(TAG, "config " + key + " is no " + cls, e);
            return null;
        }
    }

    @Override
    public JsonObject getJsonObject(String key) {
        JsonElement e = get(key);
        // Null when the key is absent or holds another kind, e.g. an array.
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    @Override
    public JsonArray getJsonArray(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    @Override
    public JsonObject dump() {
        // A copy made by serializing root and parsing it again, so changing it leaves the config
        // untouched.
        JsonObject copy = parse(root().toString());
        return copy != null ? copy : new JsonObject();
    }

    @Override
    public boolean isValided() {
        // root() is called for its disk read, the step that can set configStr.
        root();
        return !TextUtils.isEmpty(configStr);
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    @Override
    public void refresh(RefreshListener listener) {
        if (listener != null) {
            synchronized (refreshListeners) {
                // A listener passed again before the refresh ends is kept once.
                if (!refreshListeners.contains(listener)) {
                    refreshListeners.add(listener);
                }
            }
        }
        // joins the fetch in flight, if any
        doRefresh(false);
    }

    @Override
    public void refresh(boolean force) {
        doRefresh(force);
    }

    private void doRefresh(boolean force) {
        MApiRequest req;
        // Under the lock, an unforced call returns while a fetch runs, and a forced one aborts
        // that fetch and takes its place. onRequestFinish and onRequestFailed then ignore the
        // aborted fetch, since it no longer equals request.
        synchronized (this) {
            if (request != null) {
                if (!force) {
                    return;
                }
                mapi.abort(request, this, true);
            }
            req = createRequest();
            request = req;
        }
        // With no request, request is already back to null, the failure hook runs and waiting
        // listeners hear false.
        if (req == null) {
            Log.w(TAG, "no config request");
            onRequestConfigFailed();
            completeRefresh(false);
            return;
        }
        mapi.exec(req, this);
    }

    @Override
    public boolean refreshSync() {
        // Bypasses request and the refresh listeners, so it may run beside an asynchronous fetch;
        // a null response or an error gives false without calling onRequestConfigFailed.
        MApiRequest req = createRequest();
        if (req == null) {
            return false;
        }
        MApiResponse resp = mapi.execSync(req);
        if (resp != null && resp.error() == null) {
            return apply(resp);
        }
        return false;
    }

    @Override
    public void onRequestStart(MApiRequest req) {
    }

    @Override
    public void onRequestProgress(MApiRequest req, int count, int total) {
    }

    @Override
    public void onRequestFinish(MApiRequest req, MApiResponse resp) {
        synchronized (this) {
            // Only the current fetch is handled; one replaced by a forced refresh is dropped here.
            if (req != request) {
                return;
            }
            request = null;
        }
        // apply runs outside the lock; an answer without a config counts as a failure.
        boolean success = apply(resp);
        if (!success) {
            onRequestConfigFailed();
        }
        completeRefresh(success);
    }

    @Override
    public void onRequestFailed(MApiRequest req, MApiResponse resp) {
        synchronized (this) {
            if (req != request) {
                return;
            }
            request = null;
        }
        Log.w(TAG, "config request failed: " + resp.error());
        onRequestConfigFailed();
        completeRefresh(false);
    }

    /**
     * Takes the answer as the new config.
     *
     * @return false when the answer holds no config
     */
    private boolean apply(MApiResponse resp) {
        // A JsonObject result is used as it is; any other result is parsed from its toString, so
        // JSON text works too.
        Object result = resp.result();
        JsonObject answer = result instanceof JsonObject ? (JsonObject) result
                : result != null ? parse(result.toString()) : null;
        if (answer == null) {
            Log.w(TAG, "config is no json object");
            return false;
        }
        // {"data":{"a":1},"code":0} gives {"a":1}, while {"a":1} or {"data":[1]} leaves the whole
        // answer as the config.
        JsonObject newRoot = answer.has("data") && answer.get("data").isJsonObject()
                ? answer.getAsJsonObject("data") : answer;
        String newStr = newRoot.toString();
        final JsonObject oldRoot;
        boolean updated;
        synchronized (this) {
            // Read through root(), so the first fetch compares against the config on disk.
            oldRoot = root();
            // Compares serialized text: the same keys in another order count as a change, and
            // while no config is held, any answer does.
            updated = !newStr.equals(configStr);
            if (updated) {
                // The file is rewritten only on a change, but root takes the new object either
                // way.
                writeFile(newStr);
            }
            configStr = newStr;
            root = newRoot;
        }
        if (updated) {
            final JsonObject changed = newRoot;
            // On the main thread listeners run right away, before onRequestConfigFinish; from
            // another thread they are posted and may run after it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setConfig(oldRoot, changed);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setConfig(oldRoot, changed);
                    }
                });
            }
        }
        onRequestConfigFinish(updated, newRoot);
        return true;
    }

    private void completeRefresh(boolean success) {
        List<RefreshListener> copy;
        synchronized (refreshListeners) {
            // Copied and cleared under the lock, so callbacks run without it and a listener added
            // during them waits for the next refresh.
            copy = new ArrayList<RefreshListener>(refreshListeners);
            refreshListeners.clear();
        }
        for (RefreshListener l : copy) {
            l.onRefreshComplete(success);
        }
    }

    /**
     * Tells the "*" listeners, then the listeners of each key whose value changed.
     */
    private void setConfig(JsonObject oldConfig, JsonObject newConfig) {
        // The snapshot lets listeners add or remove listeners while they are being told.
        Map<String, ArrayList<ConfigChangeListener>> copy = new HashMap<String, ArrayList<ConfigChangeListener>>();
        synchronized (listeners) {
            for (Map.Entry<String, ArrayList<ConfigChangeListener>> e : listeners.entrySet()) {
                copy.put(e.getKey(), new ArrayList<ConfigChangeListener>(e.getValue()));
            }
        }
        // "*" is taken out so it is not compared as a key.
        ArrayList<ConfigChangeListener> all = copy.remove("*");
        if (all != null) {
            for (ConfigChangeListener l : all) {
                l.onConfigChange("*", oldConfig, newConfig);
            }
        }
        for (Map.Entry<String, ArrayList<ConfigChangeListener>> e : copy.entrySet()) {
            JsonElement oldValue = oldConfig.get(e.getKey());
            JsonElement newValue = newConfig.get(e.getKey());
            // JsonElement equality is deep. For key "a", 1 to 2 tells its listeners, absent to
            // absent does not, and present to absent passes null as the new value.
            if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
                Log.i(TAG, "config changed, " + e.getKey() + " from (" + oldValue + ") to (" + newValue + ")");
                for (ConfigChangeListener l : e.getValue()) {
                    l.onConfigChange(e.getKey(), oldValue, newValue);
                }
            }
        }
    }

    @Override
    public void addListener(String key, ConfigChangeListener listener) {
        synchronized (listeners) {
            ArrayList<ConfigChangeListener> l = listeners.get(key);
            if (l == null) {
                l = new ArrayList<ConfigChangeListener>();
                listeners.put(key, l);
            }
            // The same listener under one key is kept only once.
            if (!l.contains(listener)) {
                l.add(listener);
            }
        }
    }

    @Override
    public void removeListener(String key, ConfigChangeListener listener) {
        synchronized (listeners) {
            ArrayList<ConfigChangeListener> l = listeners.get(key);
            if (l != null) {
                l.remove(listener);
                // Empty lists are dropped so setConfig does not compare keys nobody listens to.
                if (l.isEmpty()) {
                    listeners.remove(key);
                }
            }
        }
    }
}
