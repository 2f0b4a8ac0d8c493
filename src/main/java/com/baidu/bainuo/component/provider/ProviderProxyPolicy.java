package com.baidu.bainuo.component.provider;

/**
 * Decides which registered providers get a proxy around them.
 */
public interface ProviderProxyPolicy {
    /**
     * @return the proxy for this provider, or null to use it as it is
     */
    ActionProviderProxy proxy(String name, ActionProvider provider);
}
