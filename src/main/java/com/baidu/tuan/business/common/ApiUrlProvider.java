/*
 * Picks the base server address for API calls through one lazily created instance. Each getter
 * checks the debug flag and the stored "use online" preference. In a debug build that does not
 * force online, the first entry of the matching list in the network config is used. Otherwise, or
 * when that list is null or empty, the getter returns the base URL of the fixed online
 * environment.
 */
package com.baidu.tuan.business.common;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.MapiHttpsTester;
import com.baidu.tuan.business.common.util.NetworkConfigManager;
import com.baidu.tuan.business.test.UrlConfig;
import com.baidu.tuan.businesslib.app.AppDebugFlags;

public final class ApiUrlProvider {
    /**
     * These fixed online environments are the release-build answers; in debug mode the network
     * config entries normally take their place.
     */
    private final ApiEnvironment naEnv = ApiEnvironment.ONLINE_NA; // 如果是测试模式, 那么具体是哪个地址忽略
    private final ApiEnvironment naSecEnv = ApiEnvironment.ONLINE_NA_SEC; // 如果是测试模式, 那么具体是哪个地址忽略
    private final ApiEnvironment naDualEnv = ApiEnvironment.ONLINE_NA_DUAL;
    private final ApiEnvironment naHttp2Env = ApiEnvironment.ONLINE_NA_HTTP2;

    private static ApiUrlProvider instance;

    private ApiUrlProvider() {
    }

    public static synchronized ApiUrlProvider getInstance() {
        if (instance == null) {
            synchronized (ApiUrlProvider.class) {
                if (instance == null) {
                    instance = new ApiUrlProvider();
                }
            }
        }

        return instance;
    }

    private final String getNaUrl() {
        if (AppDebugFlags.isDebug()) {
            if (BUApplication.getPreference().getDebugUseOnline()) {
                return naEnv.getBaseUrl();
            }

            UrlConfig config = NetworkConfigManager.getConfig();
            if (config != null && config.na != null && config.na.length > 0) {
                return config.na[0].url;
            }
            return naEnv.getBaseUrl();
        } else {
            return naEnv.getBaseUrl();
        }
    }

    /**
     * With secure=false, the plain address is returned only while the HTTPS tester reports HTTPS
     * as off; in every other case a secure address is chosen. Unlike the other getters, this one
     * checks the "use online" preference even in release builds, but both release branches end at
     * the same secure environment.
     */
    public final String getApiUrl(boolean secure) {
        if (!MapiHttpsTester.getInstance().isHttpsEnabled() && !secure) {
            return getNaUrl();
        } else if(BUApplication.getPreference().getDebugUseOnline()) {
            return naSecEnv.getBaseUrl();
        } else if (AppDebugFlags.isDebug()) {
            UrlConfig config = NetworkConfigManager.getConfig();
            if (config != null && config.nasec != null && config.nasec.length > 0) {
                return config.nasec[0].url;
            }
            return naSecEnv.getBaseUrl();
        } else {
            return naSecEnv.getBaseUrl();
        }
    }

    public final boolean isTestMode() {
        return AppDebugFlags.isDebug();
    }

    public final String getHttp2Url() {
        if (AppDebugFlags.isDebug()) {
            if (BUApplication.getPreference().getDebugUseOnline()) {
                return naHttp2Env.getBaseUrl();
            }

            UrlConfig config = NetworkConfigManager.getConfig();
            if (config != null && config.nahttp2 != null && config.nahttp2.length > 0) {
                return config.nahttp2[0].url;
            }
            return naHttp2Env.getBaseUrl();
        } else {
            return naHttp2Env.getBaseUrl();
        }
    }

}
