/*
 * Forwards every overridden ActionProvider method to the wrapped provider, so registrations made
 * through the proxy land there and the maps the proxy inherits are not touched by these overrides.
 * exec and execSync run entirely inside the wrapped provider, so a subclass that overrides only
 * getAction does not change which action they run; a subclass must wrap exec or execSync itself to
 * watch calls.
 */
package com.baidu.bainuo.component.provider;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;

import org.json.JSONObject;

/**
 * Stands for another provider and hands every call on to it; subclasses wrap the calls they watch.
 */
public class ActionProviderProxy extends ActionProvider {

    /**
     * Shared with subclasses and never reassigned after construction.
     */
    protected final ActionProvider provider;

    public ActionProviderProxy(ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public void addAction(String name, Class<? extends BaseAction> actionClass) {
        provider.addAction(name, actionClass);
    }

    @Override
    public void addAction(String name, BaseAction action, String minVersion) {
        provider.addAction(name, action, minVersion);
    }

    @Override
    public void setAction(String name, BaseAction action) {
        provider.setAction(name, action);
    }

    @Override
    public BaseAction getAction(String name) {
        return provider.getAction(name);
    }

    @Override
    public BaseAction getAction(String name, Component component) {
        return provider.getAction(name, component);
    }

    @Override
    public void exec(HybridContainer container, String action, JSONObject args, Component component,
                     String page, BaseAction.AsyncCallback callback) {
        // Lookup and the run both happen in the wrapped provider, including its missing-action
        // failure answer.
        provider.exec(container, action, args, component, page, callback);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String action, JSONObject args,
                                   Component component, String page) {
        return provider.execSync(container, action, args, component, page);
    }
}
