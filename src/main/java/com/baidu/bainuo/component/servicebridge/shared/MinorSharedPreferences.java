/*
 * Holds preferences only in an in-memory map and keeps that map in step with other processes
 * through the DataBridge singleton. Edits go through MemoryEditor, which stages them in mModified
 * and also records them in an OperationRecorder. On commit or apply, the staged changes are merged
 * into mMap under this object's lock, change listeners are told on the main thread, and the
 * serialized record is then sent under this object's tag from a ThreadPool thread. Changes made
 * elsewhere arrive through the registered AsyncDataHooker: an operation record is replayed by a
 * MemoryEditor and applied locally without being sent again, and a full value is merged into the
 * map key by key.
 */
package com.baidu.bainuo.component.servicebridge.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.servicebridge.data.AsyncDataHooker;
import com.baidu.bainuo.component.servicebridge.data.DataBridge;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.bainuo.component.utils.ThreadPool;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * In-memory SharedPreferences kept in sync across processes
 */
public class MinorSharedPreferences implements SharedPreferences {
    public static final String TAG = "MinorSharedPreferences";
    /**
     * Sync key for DataBridge, in the same prefix-plus-name form MajorSharedPreferences uses.
     */
    String tag;
    String name;
    private int mode;
    /**
     * Listeners are weak keys, so a listener no longer referenced elsewhere drops out without
     * being unregistered; registering the same listener twice keeps one entry.
     */
    private final WeakHashMap<OnSharedPreferenceChangeListener, Object> mListeners =
            new WeakHashMap<OnSharedPreferenceChangeListener, Object>();
    /**
     * Shared placeholder stored as the value for every listener; only the keys of mListeners are
     * ever read.
     */
    private static final Object mContent = new Object();
    /**
     * The whole preference store; every access to it in this class holds the lock on this object.
     */
    private final Map<String, Object> mMap = new ArrayMap<String, Object>();

    private AsyncDataHooker asyncDataHooker = new AsyncDataHooker() {
        /**
         * 获得同步的key
         */
        @Override
        public String getTag() {
            return tag;
        }

        /**
         * 获得被同步的完整值
         */
        @Override
        public byte[] getValue() {
            // The full value is a serialized copy of the map taken through getAll.
            return ObjectParser.writeValue(getAll());
        }

        /**
         * 同步属性,从进程特有
         */
        @Override
        public void setNewProperty(String property, byte[] newValue) {
            // Empty payloads, and payloads that do not decode to an OperationRecorder, are
            // ignored.
            if (newValue != null && newValue.length > 0) {
                Object value = ObjectParser.readValue(newValue);
                if (value != null && OperationRecorder.class.isInstance(value)) {
                    OperationRecorder majorRecorder = (OperationRecorder) value;
                    // A fresh MemoryEditor applies the remote operations, so they merge and notify
                    // listeners the same way local edits do.
                    MemoryEditor editor = (MemoryEditor) edit();
                    if (Log.isLoggable(3)) {
                        Log.d("AsyncDataHooker", name + " setNewProperty " + majorRecorder.toString());
                    }
                    Set<Map.Entry<String, Object>> entrySet = majorRecorder.operationList.entrySet();
                    for (Map.Entry<String, Object> entry : entrySet) {
                        String method = entry.getKey();
                        if ("put".equalsIgnoreCase(method)) {
                            Object pair = entry.getValue();
                            if (pair != null && OperationRecorder.Tuple.class.isInstance(pair)) {
                                OperationRecorder.Tuple tuple = (OperationRecorder.Tuple) pair;
                                String key = (String) tuple.value1;
                                Object v = tuple.value2;
                                // Remote values are staged exactly as received, without the set
                                // copy that putStringSet makes.
                                editor.put(key, v);
                            }
                        } else if ("remove".equalsIgnoreCase(method)) {
                            Object v = entry.getValue();
                            if (String.class.isInstance(v)) {
                                editor.remove((String) v);
                            }
                        } else if ("clear".equalsIgnoreCase(method)) {
                            editor.clear();
                        }
                    }
                    // apply locally only, without broadcasting the change again
                    editor.localSubmit();
                }
            }
        }

        /**
         * 同步完整值,实现的时候需要同时兼容同步属性和同步完整值
         */
        @Override
        public void setNewValue(byte[] newValue) {
            // A full value only adds or overwrites keys; updateFullData explains the merge.
            updateFullData(newValue);
        }
    };

    /**
     * Only name is kept. The map starts empty and is filled by edits or by values arriving from
     * the bridge.
     */
    public MinorSharedPreferences(Context context, String name, int mode) {
        this.name = name;
        tag = "CustomMultiProcessBNSharedPreferences" + name;
        DataBridge.getInstance().registerDataHooker(asyncDataHooker);
    }

    /**
     * Result of one commitToMemory: the keys whose value changed, in the order they were applied,
     * and a snapshot of the listeners to tell. Both stay null when no listener was registered at
     * commit time.
     */
    static class MemoryCommitShadow {
        private final Map<String, Object> mModified = new ArrayMap<String, Object>();
        public List<String> keysModified;
        public Set<OnSharedPreferenceChangeListener> listeners;

        private MemoryCommitShadow() {
        }
    }

    /**
     * Returns at once when there are no listeners or no changed keys, so a commit that changed
     * nothing produces no callbacks.
     */
    final void notifyListeners(final MemoryCommitShadow shadow) {
        if (shadow.listeners == null || shadow.listeners.isEmpty()
                || shadow.keysModified == null || shadow.keysModified.isEmpty()) {
            return;
        }
        // Off the main thread, the same shadow is reposted to the main looper, so listener
        // callbacks always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Keys are reported last-changed first: if a and then b changed, each listener hears b
            // and then a.
            for (int i = shadow.keysModified.size() - 1; i >= 0; i--) {
                final String key = shadow.keysModified.get(i);
                for (OnSharedPreferenceChangeListener listener : shadow.listeners) {
                    if (listener != null) {
                        listener.onSharedPreferenceChanged(this, key);
                    }
                }
            }
        } else {
            // Run this function on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    notifyListeners(shadow);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    final void updateFullData(byte[] value) {
        synchronized (MinorSharedPreferences.this) {
            if (value != null && value.length > 0) {
                Object object = ObjectParser.readValue(value);
                if (Map.class.isInstance(object)) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    Set<Map.Entry<String, Object>> entrySet = map.entrySet();
                    for (Map.Entry<String, Object> entry : entrySet) {
                        Object key = entry.getKey();
                        if (key != null) {
                            mMap.put(key.toString(), entry.getValue());
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean contains(String key) {
        synchronized (this) {
            return mMap.containsKey(key);
        }
    }

    @Override
    public Editor edit() {
        MemoryEditor editor = new MemoryEditor();
        return editor;
    }

    @Override
    public Map<String, ?> getAll() {
        synchronized (this) {
            // This returns a read-only copy of mMap taken under this lock. It does not reflect
            // later commits.
            return Collections.unmodifiableMap(new HashMap<String, Object>(mMap));
        }
    }

    public AsyncDataHooker getAsyncDataHooker() {
        return asyncDataHooker;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        synchronized (this) {
            // A missing key, or a key mapped to null, yields defValue. A stored value of another
            // type makes the cast throw ClassCastException; the same holds for the getters below.
            Boolean v = (Boolean) mMap.get(key);
            return v != null ? v : defValue;
        }
    }

    @Override
    public float getFloat(String key, float defValue) {
        synchronized (this) {
            Float v = (Float) mMap.get(key);
            return v != null ? v : defValue;
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        synchronized (this) {
            Integer v = (Integer) mMap.get(key);
            return v != null ? v : defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        synchronized (this) {
            Long v = (Long) mMap.get(key);
            return v != null ? v : defValue;
        }
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        synchronized (this) {
            String v = (String) mMap.get(key);
            return v != null ? v : defValue;
        }
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable
    Set<String> defValues) {
        synchronized (this) {
            Set<String> v = (Set<String>) mMap.get(key);
            return v != null ? v : defValues;
        }
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this) {
            mListeners.put(listener, mContent);
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this) {
            mListeners.remove(listener);
        }
    }

    /**
     * Stages edits until commit or apply. A removal is staged with the editor itself as its value,
     * and clear is staged as a flag.
     */
    class MemoryEditor implements SharedPreferences.Editor {
        final OperationRecorder operationRecorder = new OperationRecorder();
        private final Map<String, Object> mModified = new ArrayMap<String, Object>();

        /**
         * Set by clear. commitToMemory empties mMap before applying the staged changes and then
         * resets the flag.
         */
        private boolean mClear = false;

        public MemoryEditor() {
        }

        /**
         * Locks are taken in this order: this preferences object, then the editor. The staging
         * methods take only the editor lock.
         */
        private MemoryCommitShadow commitToMemory() {
            MemoryCommitShadow shadow = new MemoryCommitShadow();
            synchronized (MinorSharedPreferences.this) {
                shadow.mModified.putAll(mModified);
                boolean hasListeners = mListeners.size() > 0;
                if (hasListeners) {
                    // initialize changes list
                    shadow.keysModified = new ArrayList<String>();
                    shadow.listeners = new HashSet<OnSharedPreferenceChangeListener>(mListeners
                            .keySet());
                }
                synchronized (this) {
                    // Clearing first means staged puts survive whatever the call order: put a=1
                    // then clear(), committed over {a:0, b:2}, leaves {a:1}, and only a is
                    // reported.
                    if (mClear) {
                        if (!mMap.isEmpty()) {
                            mMap.clear();
                        }
                        mClear = false;
                    }

                    for (Map.Entry<String, Object> e : mModified.entrySet()) {
                        String k = e.getKey();
                        Object v = e.getValue();
                        if (v == this) { // magic value for a removal mutation
                            // Removing a key that is absent changes nothing and is not reported to
                            // listeners.
                            if (!mMap.containsKey(k)) {
                                continue;
                            }
                            mMap.remove(k);

                        } else {
                            // A put equal to the current value is skipped and not reported, while
                            // a key currently mapped to null is always overwritten.
                            if (mMap.containsKey(k)) {
                                Object existingValue = mMap.get(k);
                                if (existingValue != null
                                        && existingValue.equals(v)) {
                                    continue;
                                }
                            }
                            mMap.put(k, v);
                        }

                        if (hasListeners) {
                            shadow.keysModified.add(k);
                        }
                    }
                    // Emptying the staged changes lets the same editor be reused for a new batch.
                    mModified.clear();
                }
            }
            return shadow;
        }

        /**
         * Serializes and then empties the record, so each commit or apply sends only the
         * operations made since the previous one.
         */
        private byte[] takeOperations() {
            synchronized (this) {
                byte[] data = ObjectParser.writeValue(operationRecorder);
                operationRecorder.operationList.clear();
                return data;
            }
        }

        /**
         * Merges and notifies without touching the record, so nothing is sent to the bridge.
         */
        final void localSubmit() {
            MemoryCommitShadow shadow = commitToMemory();
            notifyListeners(shadow);
        }

        /**
         * Untyped put used to replay remote values; the value is stored exactly as given.
         */
        final SharedPreferences.Editor put(String key, Object value) {
            synchronized (this) {
                mModified.put(key, value);
                operationRecorder.put(key, value);
                return this;
            }
        }

        @Override
        public void apply() {
            // Steps run in this order: merge into memory, take the record, notify listeners, and
            // only then queue the send. The local map is therefore updated before other processes
            // hear of the change.
            final MemoryCommitShadow shadow = commitToMemory();
            final byte[] operations = takeOperations();
            notifyListeners(shadow);
            // Unlike MajorSharedPreferences, this sends whether or not DataBridge has a remote
            // receiver.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    DataBridge.getInstance().firePropertyChange(tag, "commit", operations);
                }
            });
        }

        @Override
        public Editor clear() {
            synchronized (this) {
                // Recorded as a clear operation so the receiving side clears too. Locally, the
                // clear takes effect at commit, before any staged puts.
                mClear = true;
                operationRecorder.clear();
                return this;
            }
        }

        @Override
        public boolean commit() {
            final MemoryCommitShadow shadow = commitToMemory();
            final byte[] operations = takeOperations();
            notifyListeners(shadow);
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    DataBridge.getInstance().firePropertyChange(tag, "commit", operations);
                }
            });
            // Always true: the in-memory merge has no failure path, and the outcome of the send is
            // not awaited.
            return true;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            synchronized (this) {
                mModified.put(key, value);
                operationRecorder.put(key, value);
                return this;
            }
        }

        @Override
        public Editor putFloat(String key, float value) {
            synchronized (this) {
                mModified.put(key, value);
                operationRecorder.put(key, value);
                return this;
            }
        }

        @Override
        public Editor putInt(String key, int value) {
            synchronized (this) {
                mModified.put(key, value);
                operationRecorder.put(key, value);
                return this;
            }
        }

        @Override
        public Editor putLong(String key, long value) {
            synchronized (this) {
                mModified.put(key, value);
                operationRecorder.put(key, value);
                return this;
            }
        }

        @Override
        public Editor putString(String key, String value) {
            synchronized (this) {
                mModified.put(key, value);
                operationRecorder.put(key, value);
                return this;
            }
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            synchronized (this) {
                // The pending value is a copy, so later changes to the caller's set do not reach
                // mMap. operationRecorder gets the caller's own set, which is serialized later at
                // commit or apply.
                mModified.put(key,
                        (values == null) ? null : new HashSet<String>(values));
                operationRecorder.put(key, values);
                return this;
            }
        }

        @Override
        public Editor remove(String key) {
            synchronized (this) {
                // The editor itself marks a removal in mModified, and commitToMemory tests for it
                // by identity.
                mModified.put(key, this);
                operationRecorder.remove(key);
                return this;
            }
        }
    }
}
