package com.baidu.tuan.core.configservice;

import com.google.gson.JsonElement;

/**
 * Told when the value under a config key changed ("*" listeners get the old and new roots).
 */
public interface ConfigChangeListener {
    void onConfigChange(String key, JsonElement oldValue, JsonElement newValue);
}
