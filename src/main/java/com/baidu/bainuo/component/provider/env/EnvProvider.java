/*
 * Maps the environment-related action names that callers invoke to the action classes serving
 * them, one entry per name.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.provider.ActionProvider;

public class EnvProvider extends ActionProvider {
    /**
     * Each string key must match the name callers send; the class is registered rather than an
     * instance.
     */
    public EnvProvider() {
        addAction("getNetType", GetNetTypeAction.class);
        addAction("getDevice", GetDeviceAction.class);
        addAction("getEnv", GetEnvAction.class);
        addAction("getacCode", GetAntiCheatCodeAction.class);
        addAction("getCompConfig", GetCompConfigInfo.class);
        addAction("BNJSReady", BNJSReadyAction.class);
        addAction("waimaiAntiCheatingSDK", WaimaiAntiCheatingSDKAction.class);
    }
}
