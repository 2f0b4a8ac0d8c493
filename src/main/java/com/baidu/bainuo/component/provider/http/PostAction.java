/*
 * Sends an HTTP POST for a hybrid container by calling the inherited httpPost with the flag set to
 * true. The first call for a given container registers a single lifecycle listener. It raises that
 * container's request priority on start, lowers it on stop and releases the container on destroy.
 * Because the listener map lives in this action instance, a container is hooked only once no
 * matter how many posts it sends.
 */
package com.baidu.bainuo.component.provider.http;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.HybridContainer.DefaultLifeCycleListener;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PostAction extends HttpBaseAction {
    /**
     * Keyed weakly so a finished container can be collected. Each value is the listener registered
     * for that container, and the map is built lazily on the first call.
     */
    private WeakHashMap<HybridContainer, DefaultLifeCycleListener> weakLifeCycleListeners = null;

    @Override
    public void doHttpAction(HybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component component, String namespace) {
        if(weakLifeCycleListeners == null){
            weakLifeCycleListeners = new WeakHashMap<HybridContainer, DefaultLifeCycleListener>();
        }
        DefaultLifeCycleListener listener = weakLifeCycleListeners.get(hybridContainer);
        // The listener captures this weak reference and not the container. A map value that
        // strongly referenced its key would keep the entry alive forever.
        final WeakReference<HybridContainer> reference = new WeakReference<>(hybridContainer);
        if(listener == null){
            final DefaultLifeCycleListener listener2 = new DefaultLifeCycleListener(){
                @Override
                public void onDestroy() {
                    // The weak reference may have been cleared before destruction, so release
                    // happens only while the container is still reachable.
                    HybridContainer hybridContainer = reference.get();
                    if(hybridContainer != null){
                        release(hybridContainer);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // If the container has been collected, null is handed to
                    // increaseRequestPriority.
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
        // Sent after any listener setup. The true flag is what separates this action from
        // PostNAction.
        httpPost(hybridContainer, args, callback, true,component, namespace);
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
