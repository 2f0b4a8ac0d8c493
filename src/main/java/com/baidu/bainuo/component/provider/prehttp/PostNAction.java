/*
 * Pre-issues a request through the "http" provider's "postNA" action for a hybrid container. It
 * mirrors the prehttp PostAction, except that httpPost receives false and the fallback is
 * http.PostNAction. One destroy listener is registered per container, and it calls release on that
 * container.
 */
package com.baidu.bainuo.component.provider.prehttp;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ProviderManager;
import com.baidu.bainuo.component.provider.http.HttpBaseAction;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PostNAction  extends PreHttpBaseAction {

    /**
     * Lazily created map from weakly held containers to their registered destroy listener. An
     * entry disappears after its container is collected.
     */
    private WeakHashMap<HybridContainer, HybridContainer.DefaultLifeCycleListener> weakLifeCycleListeners = null;
    protected HttpBaseAction httpAction;

    @Override
    protected HttpBaseAction getHttpAction() {
        // Found once and then reused through the field. "postNA" is used only if it is an
        // HttpBaseAction. When the provider or the action is absent, a new http.PostNAction is
        // created.
        if (httpAction == null) {
            ActionProvider actionProvider = ProviderManager.instance().getProvider("http");
            if (actionProvider != null) {
                BaseAction baseAction = actionProvider.getAction("postNA");
                if (baseAction != null && baseAction instanceof  HttpBaseAction) {
                    httpAction = (HttpBaseAction) baseAction;
                }
            }

            if (httpAction == null) {
                httpAction = new com.baidu.bainuo.component.provider.http.PostNAction();
            }
        }
        return httpAction;
    }

    @Override
    public void doHttpAction(final HybridContainer container, JSONObject args, BaseAction.AsyncCallback callback, Component cmp, String uri) {
        if (null == weakLifeCycleListeners) {
            weakLifeCycleListeners = new WeakHashMap<>();
        }
        if (container != null) {
            HybridContainer.DefaultLifeCycleListener weakLifeCycleListener = weakLifeCycleListeners.get(container);
            // Capturing only this weak reference keeps the map value from holding its weak key
            // strongly. A stored listener means the container is already registered, so nothing is
            // added twice.
            final WeakReference<HybridContainer> reference = new WeakReference<>(container);
            if (null == weakLifeCycleListener) {
                HybridContainer.DefaultLifeCycleListener lifeListener = new HybridContainer.DefaultLifeCycleListener() {
                    @Override
                    public void onDestroy() {
                        final HybridContainer hybridContainer = reference.get();
                        if (null != hybridContainer) release(hybridContainer);
                    }
                };
                container.registerLifeCycleListener(lifeListener);
                weakLifeCycleListeners.put(container, lifeListener);
            }
        }
        // Called whether or not a container was given; a null container just gets no listener.
        httpPost(container, args, callback, false, cmp, uri);
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
