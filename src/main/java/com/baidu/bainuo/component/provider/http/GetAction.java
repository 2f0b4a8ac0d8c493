/*
 * Sends an HTTP GET for a hybrid container by calling the inherited httpGet with the flag set to
 * true. Before the request, the first call for each container registers one lifecycle listener.
 * That listener raises the container's request priority on start, lowers it on stop and releases
 * the container on destroy. The listener map belongs to this action instance, so repeated calls
 * for the same container reuse the existing registration.
 */
package com.baidu.bainuo.component.provider.http;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.HybridContainer.DefaultLifeCycleListener;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class GetAction extends HttpBaseAction {
    /**
     * Weak keys let a container be garbage-collected without this map keeping it alive. Each value
     * is the listener already registered for that container. The map is created lazily on the
     * first call.
     */
    private WeakHashMap<HybridContainer, DefaultLifeCycleListener> weakLifeCycleListeners = null;

    @Override
    public void doHttpAction(HybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component component, String namespace) {
        if (weakLifeCycleListeners == null) {
            weakLifeCycleListeners = new WeakHashMap<HybridContainer, DefaultLifeCycleListener>();
        }
        DefaultLifeCycleListener listener = weakLifeCycleListeners.get(hybridContainer);
        // The listener captures this weak reference rather than the container itself. A strong
        // reference in a map value would keep its weak key from ever being collected.
        final WeakReference<HybridContainer> reference = new WeakReference<HybridContainer>(hybridContainer);
        if (listener == null) {
            final DefaultLifeCycleListener listener2 = new DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    // The reference may already be cleared by the time the container is destroyed,
                    // so release runs only while the container is still reachable.
                    HybridContainer hybridContainer = reference.get();
                    if (hybridContainer != null) {
                        release(hybridContainer);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // reference.get() can return null here; that null is passed to
                    // increaseRequestPriority unchanged.
                    increaseRequestPriority(reference.get());
                }

                @Override
                public void onStop() {
                    super.onStop();
                    decreaseRequestPriority(reference.get());
                }
            };
            hybridContainer.registerLifeCycleListener(listener2);
            weakLifeCycleListeners.put(hybridContainer, listener2);
        }
        // Runs whether or not a listener was just registered. The true flag is the only difference
        // from GetNAction, and its meaning lies in httpGet.
        httpGet(hybridContainer, args, callback, true, component, namespace);
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
