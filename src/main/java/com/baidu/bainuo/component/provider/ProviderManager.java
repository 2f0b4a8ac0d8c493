/*
 * Keeps the process-wide table of bridge providers by service name; init builds the single
 * instance once and fills it with the built-in providers, after which callers look them up with
 * getProvider or add and replace them with setProvider and setAction. Every entry passes through
 * setProvider, so each stored provider is the statistics wrapper and never the object handed in.
 * Map access is guarded by locking the map itself.
 */
package com.baidu.bainuo.component.provider;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.account.CommonSecretAccountAction;
import com.baidu.bainuo.component.provider.account.GetSecretAccountAction;
import com.baidu.bainuo.component.provider.cardprovider.CardProvider;
import com.baidu.bainuo.component.provider.device.DeviceProvider;
import com.baidu.bainuo.component.provider.env.EnvProvider;
import com.baidu.bainuo.component.provider.hardware.ScanQRCodeAction;
import com.baidu.bainuo.component.provider.http.GetAction;
import com.baidu.bainuo.component.provider.http.GetNAction;
import com.baidu.bainuo.component.provider.http.PostAction;
import com.baidu.bainuo.component.provider.http.PostNAction;
import com.baidu.bainuo.component.provider.http.SignAction;
import com.baidu.bainuo.component.provider.localstorage.LocalStorageprovider;
import com.baidu.bainuo.component.provider.page.PageProvider;
import com.baidu.bainuo.component.provider.prehttp.PreHttpProviderV2;
import com.baidu.bainuo.component.provider.proxy.ActionRunloopStatisticsProvider;
import com.baidu.bainuo.component.provider.statistic.AddLogAction;
import com.baidu.bainuo.component.provider.ui.UIProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge services by name. Each provider is registered wrapped: first in the proxy that the
 * policy gives for its name (if any), then in a proxy that reports action run times.
 */
public class ProviderManager {

    /**
     * Null until init runs; instance() returns it as is, so callers before init get null.
     */
    private static ProviderManager instance;

    private final ProviderProxyPolicy policy;
    private final Map<String, ActionProvider> providers = new HashMap<String, ActionProvider>();
    private WeakReference<HybridContainer> currentContainer;

    private ProviderManager(ProviderProxyPolicy policy) {
        // The policy must be set before the registrations below, since setProvider consults it.
        this.policy = policy;
        setProvider("page", new PageProvider());
        setProvider("ui", new UIProvider());
        setProvider("env", new EnvProvider());
        setProvider("localStorage", new LocalStorageprovider());
        setProvider("device", new DeviceProvider());
        setProvider("prehttpv2", new PreHttpProviderV2());
        setProvider("cardprovider", new CardProvider());

        // These four services are assembled from action classes rather than dedicated provider
        // types.
        ActionProvider http = new ActionProvider();
        http.addAction("get", GetAction.class);
        http.addAction("post", PostAction.class);
        http.addAction("getNA", GetNAction.class);
        http.addAction("postNA", PostNAction.class);
        http.addAction("sign", SignAction.class);
        setProvider("http", http);

        ActionProvider account = new ActionProvider();
        account.addAction("getSecretAccount", GetSecretAccountAction.class);
        account.addAction("getCommonSecretAccount", CommonSecretAccountAction.class);
        setProvider("account", account);

        ActionProvider hardware = new ActionProvider();
        hardware.addAction("scanQRCode", ScanQRCodeAction.class);
        setProvider("hardware", hardware);

        ActionProvider statistic = new ActionProvider();
        statistic.addAction("addLog", AddLogAction.class);
        setProvider("statistic", statistic);
    }

    /**
     * Only the first call builds the manager; later calls keep it and ignore their policy.
     */
    public static synchronized void init(ProviderProxyPolicy policy) {
        if (instance == null) {
            instance = new ProviderManager(policy);
        }
    }

    public static ProviderManager instance() {
        return instance;
    }

    public ActionProvider getProvider(String name) {
        synchronized (providers) {
            return providers.get(name);
        }
    }

    public void setProvider(String name, ActionProvider provider) {
        // A null name or provider is ignored without error.
        if (name == null || provider == null) {
            return;
        }
        ActionProvider wrapped = provider;
        if (policy != null) {
            ActionProviderProxy proxy = policy.proxy(name, provider);
            if (proxy != null) {
                wrapped = proxy;
            }
        }
        synchronized (providers) {
            // An existing entry with the same name is replaced; each call adds a new statistics
            // wrapper around the given, possibly policy-proxied, provider.
            providers.put(name, new ActionRunloopStatisticsProvider(wrapped));
        }
    }

    public void setProvider(Map<String, ActionProvider> providerMap) {
        for (Map.Entry<String, ActionProvider> entry : providerMap.entrySet()) {
            // Each entry goes through the single-name version, so null keys or values are skipped
            // one by one.
            setProvider(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Adds an action to a provider, making a plain provider for a new name.
     */
    public void setAction(String providerName, String actionName, BaseAction action) {
        // The provider found is the stored wrapper, so an existing name receives the action
        // through it.
        ActionProvider provider = getProvider(providerName);
        if (provider == null) {
            // For a new name the action is added before registering, so the new provider is
            // wrapped like the rest.
            ActionProvider plain = new ActionProvider();
            plain.setAction(actionName, action);
            setProvider(providerName, plain);
        } else {
            provider.setAction(actionName, action);
        }
    }

    /**
     * Notes the container that has started loading a page.
     */
    public void resetCurrentContainer(HybridContainer container) {
        // A weak reference, so the note does not keep the container alive; its get() yields null
        // once the container is collected.
        currentContainer = new WeakReference<HybridContainer>(container);
    }
}
