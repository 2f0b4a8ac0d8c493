package com.baidu.tuan.core.configservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The online config: a JSON object fetched from the server and kept on disk, read by key.
 */
public interface ConfigService {
    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    double getDouble(String key, double defaultValue);

    String getString(String key, String defaultValue);

    /**
     * The value under key converted to cls with Gson, null when absent or not convertible.
     */
    Object getObject(String key, Class<?> cls);

    JsonObject getJsonObject(String key);

    JsonArray getJsonArray(String key);

    /**
     * A copy of the whole config.
     */
    JsonObject dump();

    /**
     * True once a config, from disk or the server, is held.
     */
    boolean isValided();

    void refresh();

    /**
     * @param force start a new fetch even while one runs
     */
    void refresh(boolean force);

    void refresh(RefreshListener listener);

    /**
     * Fetches on the caller's thread.
     *
     * @return true when a config was fetched
     */
    boolean refreshSync();

    /**
     * @param key a config key, or "*" for every change
     */
    void addListener(String key, ConfigChangeListener listener);

    void removeListener(String key, ConfigChangeListener listener);

    interface RefreshListener {
        void onRefreshComplete(boolean success);
    }
}
