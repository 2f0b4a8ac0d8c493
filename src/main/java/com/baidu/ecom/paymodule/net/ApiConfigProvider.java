/*
 * Maps request classes to their ApiConfig so a config can be looked up from a request object.
 */
package com.baidu.ecom.paymodule.net;

import java.util.HashMap;
import java.util.Map;

public class ApiConfigProvider implements IApiConfigProvider {

    private Map<Class<?>, ApiConfig> configMap = new HashMap<Class<?>, ApiConfig>();

    public void addConfig(Class<?> request, ApiConfig config) {
        configMap.put(request, config);
    }

    @Override
    public <T> ApiConfig getConfig(T request) {
        // Matches on the exact runtime class, so a subclass of a registered class gets null.
        return configMap.get(request.getClass());
    }
}
