/*
 * Declares one configuration service that joins remote settings from the server (ConfigService)
 * with a local key-value store and its change listeners (LocalConfigService). It gathers the
 * inherited methods in one place and adds typed accessors for the account and the location.
 */
package com.baidu.bainuo.component.config;

import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * comp配置接口
 *
 */
public interface CompConfigService extends ConfigService, LocalConfigService {
    /**
     * Declared here rather than inherited, like location(), as a typed accessor for account data.
     */
    DcpsAccount account();

    @Override
    void addListener(String key, ConfigChangeListener listener);

    @Override
    void addLocalConfigChangedListener(String key, LocalConfigChangedListener listener);

    @Override
    JsonObject dump();

    @Override
    boolean getBoolean(String key, boolean defaultValue);

    @Override
    double getDouble(String key, double defaultValue);

    @Override
    int getInt(String key, int defaultValue);

    @Override
    JsonArray getJsonArray(String key);

    @Override
    JsonObject getJsonObject(String key);

    @Override
    Boolean getLocalBoolean(String key);

    /**
     * get value of local saved configs
     *
     */
    @Override
    Boolean getLocalBoolean(String key, boolean defaultValue);

    @Override
    <T> T getLocalObject(String key, Class<T> type);

    @Override
    String getLocalString(String key);

    @Override
    String getLocalString(String key, String defaultValue);

    @Override
    Object getObject(String key, Class<?> type);

    @Override
    String getString(String key, String defaultValue);

    @Override
    boolean isValided();

    DcpsLocation location();

    @Override
    void refresh();

    /**
     * The refresh overloads take no argument, a RefreshListener to call back, or a force flag;
     * refreshSync returns a boolean instead of taking a callback.
     */
    @Override
    void refresh(ConfigService.RefreshListener listener);

    @Override
    void refresh(boolean force);

    @Override
    boolean refreshSync();

    @Override
    void removeListener(String key, ConfigChangeListener listener);

    @Override
    void removeLocalConfigListener(LocalConfigChangedListener listener);

    @Override
    void removeLocalConfigListener(String key, LocalConfigChangedListener listener);

    @Override
    void setLocal(String key, Object value);


}
