package com.baidu.bainuo.component.servicebridge.shared;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * An editor that hands every call on to another editor.
 */
class EditorWrapper implements SharedPreferences.Editor {

    protected final SharedPreferences.Editor delegateEditor;

    EditorWrapper(SharedPreferences.Editor editor) {
        this.delegateEditor = editor;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        delegateEditor.putString(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        delegateEditor.putStringSet(key, values);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        delegateEditor.putInt(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        delegateEditor.putLong(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        delegateEditor.putFloat(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        delegateEditor.putBoolean(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        delegateEditor.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        delegateEditor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return delegateEditor.commit();
    }

    @Override
    public void apply() {
        delegateEditor.apply();
    }
}
