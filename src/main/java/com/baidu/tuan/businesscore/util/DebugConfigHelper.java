/*
 * Holds a lazily created process-wide set of debug flags. enabled, debugCache and debugSwitch
 * start true; the other flags start false.
 */
package com.baidu.tuan.businesscore.util;

/**
 * 调试开关。enabled 为 true 时，登录失效会跳转到登录页
 */
public class DebugConfigHelper {

    private static DebugConfigHelper instance;

    private boolean enabled = true;
    private boolean debugCache = true;
    private boolean debugNetwork;
    private boolean debugSwitch = true;
    private boolean debugMode;
    private boolean loginDebug;

    /**
     * The class lock covers only creation of the instance; the flag getters and setters are not
     * synchronized.
     */
    public static synchronized DebugConfigHelper getInstance() {
        if (instance == null) {
            instance = new DebugConfigHelper();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * False makes the mapi service skip its response cache.
     */
    public boolean isDebugCache() {
        // Read by other code to decide on cache use; the default is true.
        return debugCache;
    }

    public void setDebugCache(boolean debugCache) {
        this.debugCache = debugCache;
    }

    public void setDebugNetwork(boolean debugNetwork) {
        this.debugNetwork = debugNetwork;
    }

    public void setDebugSwitch(boolean debugSwitch) {
        this.debugSwitch = debugSwitch;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setLoginDebug(boolean loginDebug) {
        this.loginDebug = loginDebug;
    }
}
