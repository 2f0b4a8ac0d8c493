/*
 * Exposes local storage actions (setItem, getItem and removeItem) to hybrid containers, and
 * registers them only if the cache service exists at construction. getItem has three
 * registrations: the default GetItemAction, "2.2" mapped to GetNewItemAction and "2.7" mapped to
 * GetNewItemResponseByStringAction. Both exec and execSync register a StorageLifeCycleListener on
 * the first container to call. That listener clears listenerRegisted when the container is
 * destroyed, so the next call registers again.
 */
package com.baidu.bainuo.component.provider.localstorage;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;

import org.json.JSONObject;

/**
 * 功能说明：本地存储对外暴露 api
 */
public class LocalStorageprovider extends ActionProvider {

    private static final String TAG = LocalStorageprovider.class.getSimpleName();


    private LifeCycleListener lifeCycleListener = new StorageLifeCycleListener(this);
    /**
     * Package-visible so StorageLifeCycleListener can reset it on destroy. It is a single flag for
     * the whole provider, not one per container.
     */
    boolean listenerRegisted;

    /**
     * 添加CacheService注册Action
     */
    public LocalStorageprovider() {
        //注册Action
        if ( ServiceManager.instance().cacheService() != null ) {

            addAction("setItem", SetItemAction.class);
            addAction("getItem", GetItemAction.class);
            // The same action name is registered with a version string, and the base
            // ActionProvider decides which of these registrations serves a call.
            addAction("getItem", new GetNewItemAction() , "2.2");
            addAction("getItem", new GetNewItemResponseByStringAction() , "2.7");

            addAction("removeItem", RemoveItemAction.class);
        }
    }

    @Override
    public void exec(HybridContainer os, String action, JSONObject args, Component comp, String namespace, BaseAction.AsyncCallback callback) {
        // Only the first container to call while the flag is clear gets the listener. Later calls
        // from other containers skip registration until the flag is reset.
        if (!listenerRegisted) {
            listenerRegisted = true;
            os.registerLifeCycleListener(lifeCycleListener);
        }
        super.exec(os, action, args, comp, namespace, callback);
    }

    @Override
    public NativeResponse execSync(HybridContainer os, String action, JSONObject args, Component comp, String namespace) {
        // Mirrors exec so synchronous calls also trigger registration.
        if (!listenerRegisted) {
            listenerRegisted = true;
            os.registerLifeCycleListener(lifeCycleListener);
        }
        return super.execSync(os, action, args, comp, namespace);

    }
}
