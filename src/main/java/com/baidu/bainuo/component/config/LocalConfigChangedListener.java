package com.baidu.bainuo.component.config;

/**
 * Told when a local config value changes.
 */
public interface LocalConfigChangedListener {
    void onDataChanged(String key, Object oldValue, Object newValue);
}
