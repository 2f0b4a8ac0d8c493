/*
 * Declares a key-based local configuration store with typed getters, some taking a default value,
 * change listeners added and removed by tag or by listener alone, and accessors for the current
 * location and user account objects.
 */
package com.baidu.bainuo.component.config;

/**
 * 业务配置服务
 *
 */
public interface LocalConfigService {
    void setLocal(String key, Object object);

    <T> T getLocalObject(String key, Class<T> clazz);

    String getLocalString(String key);

    String getLocalString(String key, String defValue);

    Boolean getLocalBoolean(String key, boolean defValue);

    Boolean getLocalBoolean(String key);

    void addLocalConfigChangedListener(String tag, LocalConfigChangedListener listener);

    void removeLocalConfigListener(String tag, LocalConfigChangedListener listener);

    void removeLocalConfigListener(LocalConfigChangedListener listener);

    /**
     * 获取位置信息
     *
     * @return 返回用户位置信息
     */
    DcpsLocation location();

    /**
     * 获取用户帐号信息
     *
     * @return 返回用户帐号信息
     */
    DcpsAccount account();
}
