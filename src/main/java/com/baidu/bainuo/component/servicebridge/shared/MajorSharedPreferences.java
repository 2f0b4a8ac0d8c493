/*
 * Keeps a file-backed SharedPreferences in step with other processes through the DataBridge
 * singleton. Reads and writes go to the platform preferences handed to the superclass. edit()
 * returns a MajorEditor, which passes each put, remove and clear to the real editor and also
 * records it in an OperationRecorder. After commit or apply, the recorded operations are
 * serialized and sent under this object's tag on a ThreadPool thread. In the other direction, the
 * registered AsyncDataHooker decodes an incoming OperationRecorder and replays it on a plain
 * editor of the delegate, and it serves the whole current map when the full value is asked for.
 */
package com.baidu.bainuo.component.servicebridge.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.baidu.bainuo.component.servicebridge.data.AsyncDataHooker;
import com.baidu.bainuo.component.servicebridge.data.DataBridge;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.bainuo.component.utils.ThreadPool;
import com.baidu.tuan.core.util.Log;

import java.util.Map;
import java.util.Set;

class MajorSharedPreferences extends SharedPreferencesWrapper {
    public static final String TAG = "MajorSharedPreferences";
    /**
     * Sync key reported through getTag, built in the constructor from the preferences name.
     */
    String tag;
    private String name;
    private int mode;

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
            // The full value is a serialized snapshot of every entry that getAll on this object
            // returns.
            Map<String, ?> stringMap = getAll();
            return ObjectParser.writeValue(stringMap);
        }

        /**
         * 同步属性,主进程特有
         */
        @Override
        public void setNewProperty(String property, byte[] newValue) {
            // Null or empty payloads, and payloads that do not decode to an OperationRecorder, are
            // dropped without touching the store.
            if (newValue != null && newValue.length > 0) {
                Object value = ObjectParser.readValue(newValue);
                if (value != null && OperationRecorder.class.isInstance(value)) {
                    OperationRecorder minorRecorder = (OperationRecorder) value;
                    Log.d("AsyncDataHooker", "setNewProperty " + minorRecorder.toString());
                    // The editor comes straight from the delegate rather than from edit() on this
                    // object, so replaying remote operations records nothing and is not sent back
                    // out to the bridge.
                    SharedPreferences.Editor editor = delegateSharedPreferences.edit();
                    // Entries are walked in the order entrySet yields them, and each key names an
                    // operation: a put carries a Tuple of key and value, a remove carries the key
                    // string, and for a clear the value is not read.
                    Set<Map.Entry<String, Object>> entrySet = minorRecorder.operationList.entrySet();
                    for (Map.Entry<String, Object> entry : entrySet) {
                        String method = entry.getKey();
                        if ("put".equalsIgnoreCase(method)) {
                            Object pair = entry.getValue();
                            if (pair != null && OperationRecorder.Tuple.class.isInstance(pair)) {
                                OperationRecorder.Tuple tuple = (OperationRecorder.Tuple) pair;
                                String key = (String) tuple.value1;
                                Object v = tuple.value2;
                                // The boxed type of the value picks the typed put; a value of any
                                // other type is skipped without error.
                                if (Integer.class.isInstance(v)) {
                                    editor = editor.putInt(key, (Integer) v);
                                } else if (Long.class.isInstance(v)) {
                                    editor = editor.putLong(key, (Long) v);
                                } else if (Float.class.isInstance(v)) {
                                    editor = editor.putFloat(key, (Float) v);
                                } else if (Boolean.class.isInstance(v)) {
                                    editor = editor.putBoolean(key, (Boolean) v);
                                } else if (String.class.isInstance(v)) {
                                    editor = editor.putString(key, (String) v);
                                } else if (String.class.isInstance(v)) {
                                    editor = editor.putString(key, (String) v);
                                } else if (Set.class.isInstance(v)) {
                                    editor = editor.putStringSet(key, (Set<String>) v);
                                }
                            }
                        } else if ("remove".equalsIgnoreCase(method)) {
                            Object v = entry.getValue();
                            if (String.class.isInstance(v)) {
                                editor = editor.remove((String) v);
                            }
                        } else if ("clear".equalsIgnoreCase(method)) {
                            editor = editor.clear();
                        }
                    }
                    // The replayed batch is written with one commit before setNewProperty returns,
                    // and the boolean result is not checked.
                    editor.commit();
                }
            }
        }

        /**
         * 同步完整值,实现的时候需要同时兼容同步属性和同步完整值
         */
        @Override
        public void setNewValue(byte[] newValue) {

        }
    };

    public MajorSharedPreferences(Context context) {
        // Uses the default file name and mode supplied by Constance.
        this(context, Constance.getDefaultSharedPreferencesName(context),
                Constance.getDefaultSharedPreferencesMode());
    }

    MajorSharedPreferences(Context context, String name, int mode) {
        super(context.getSharedPreferences(name, mode));
        this.name = name;
        this.mode = mode;
        // Same prefix-plus-name form that MinorSharedPreferences builds, so both sides of one
        // preferences name report equal tags.
        tag = "CustomMultiProcessBNSharedPreferences" + name;
        // Instance field initializers run before this body, so asyncDataHooker already exists when
        // it is registered here.
        DataBridge.getInstance().registerDataHooker(asyncDataHooker);
    }

    @Override
    public SharedPreferences.Editor edit() {
        // Each call wraps a fresh delegate editor, so every MajorEditor starts with an empty
        // record.
        MajorEditor editor = new MajorEditor(delegateSharedPreferences.edit());
        return editor;
    }

    public AsyncDataHooker getAsyncDataHooker() {
        return asyncDataHooker;
    }

    class MajorEditor extends EditorWrapper {
        /**
         * Holds the operations made on this editor since its last commit or apply; takeOperations
         * empties it.
         */
        final OperationRecorder operationRecorder = new OperationRecorder();

        public MajorEditor(SharedPreferences.Editor editor) {
            super(editor);
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            // Each put, remove and clear below forwards to the wrapped editor first and then
            // records the same operation. It returns this rather than the wrapped editor's result,
            // so chained calls stay on the recording editor.
            super.putBoolean(key, value);
            operationRecorder.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            super.putFloat(key, value);
            operationRecorder.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            super.putInt(key, value);
            operationRecorder.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            super.putLong(key, value);
            operationRecorder.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            super.putString(key, value);
            operationRecorder.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            super.putStringSet(key, values);
            operationRecorder.put(key, values);
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            super.remove(key);
            operationRecorder.remove(key);
            return this;
        }

        @Override
        public SharedPreferences.Editor clear() {
            super.clear();
            operationRecorder.clear();
            return this;
        }

        /**
         * Hands out the operations recorded so far and starts a new record, so that a later commit
         * or apply on this editor sends only its own edits.
         */
        private OperationRecorder takeOperations() {
            OperationRecorder taken = new OperationRecorder();
            synchronized (operationRecorder) {
                // Copy and clear happen under the recorder's lock, so the taken record holds
                // exactly the entries removed from the live one.
                taken.operationList.entries.addAll(operationRecorder.operationList.entries);
                operationRecorder.operationList.entries.clear();
            }
            return taken;
        }

        @Override
        public boolean commit() {
            // The delegate commit runs first. The record is taken even when the commit fails, so a
            // failed commit's edits are dropped rather than sent along with a later one.
            boolean cmt = super.commit();
            final OperationRecorder operations = takeOperations();
            // When DataBridge reports no remote receiver, nothing is serialized or sent.
            if (cmt && DataBridge.getInstance().hasRemoteDataReceiver()) {
                // Serializing and sending run on a pool thread after commit has returned. They use
                // the operations taken above, so edits made on this editor afterwards are not in
                // the message.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        long startTime = SystemClock.elapsedRealtime();
                        // The property name is commit for both commit and apply, and the payload
                        // is the serialized record that was taken.
                        DataBridge.getInstance().firePropertyChange(tag, "commit", ObjectParser.writeValue
                                (operations));
                        if (Log.isLoggable(3)) {
                            Log.d(TAG, "Commit" + " elapsed:" + (SystemClock
                                    .elapsedRealtime() - startTime) + " value:" +
                                    operations.toString());
                        }
                    }
                });
            }
            return cmt;
        }

        @Override
        public void apply() {
            // apply has no result to test, so the record is sent whenever a remote receiver
            // exists, even while the delegate's disk write may still be pending.
            super.apply();
            final OperationRecorder operations = takeOperations();
            if (DataBridge.getInstance().hasRemoteDataReceiver()) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        long startTime = SystemClock.elapsedRealtime();
                        DataBridge.getInstance().firePropertyChange(tag, "commit", ObjectParser.writeValue
                                (operations));
                        if (Log.isLoggable(3)) {
                            Log.d(TAG, "Apply" + " elapsed:" + (SystemClock
                                    .elapsedRealtime() - startTime) + " value:" + operations
                                    .toString());
                        }
                    }
                });
            }
        }
    }

}
