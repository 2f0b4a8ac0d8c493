/*
 * Chooses which proxy wraps a provider of a given type: location and account providers get their
 * own proxies, while other types or a null provider get null.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.ActionProviderProxy;
import com.baidu.bainuo.component.provider.ProviderProxyPolicy;

public class DefaultActionProxyPolicy implements ProviderProxyPolicy {

    @Override
    public ActionProviderProxy proxy(String type, ActionProvider actionProvider) {

        if (actionProvider == null) {
            return null;
        }

        ActionProviderProxy proxy;
        // The type must be non-null, since switching on a null String throws NullPointerException.
        switch (type) {
            case "location":
                proxy = new RemapNuomiCityCodeLocationProvider(actionProvider);
                break;
            case "account":
                proxy = new DibbleAccountInfoProvider(actionProvider);
                break;
            default:
                proxy = null;
        }
        return proxy;
    }

}
