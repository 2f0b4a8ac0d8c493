/*
 * Sends an HTTP POST for a hybrid container by calling the inherited httpPost with the flag set to
 * false. The first call for each container registers a lifecycle listener that raises request
 * priority on start, lowers it on stop and releases the container on destroy. The weak listener
 * map lets later posts from the same container skip registration.
 */
package com.baidu.bainuo.component.provider.http;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.HybridContainer.DefaultLifeCycleListener;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PostNAction extends HttpBaseAction {
    /**
     * Weak keys let destroyed containers be collected, and each value marks a container as already
     * hooked. The map is created on the first call.
     */
    private WeakHashMap<HybridContainer, DefaultLifeCycleListener> weakLifeCycleListeners = null;

    @Override
    public void doHttpAction(HybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component component, String namespace) {
        if(weakLifeCycleListeners == null){
            weakLifeCycleListeners = new WeakHashMap<HybridContainer, DefaultLifeCycleListener>();
        }
        DefaultLifeCycleListener listener = weakLifeCycleListeners.get(hybridContainer);
        // The anonymous listener holds only this weak reference, so it does not strongly reach the
        // map key it is stored under.
        final WeakReference<HybridContainer> reference = new WeakReference<>(hybridContainer);
        if(listener == null){
            final DefaultLifeCycleListener listener2 = new DefaultLifeCycleListener(){
                @Override
                public void onDestroy() {
                    // If the container has already been collected, nothing is released.
                    HybridContainer hybridContainer = reference.get();
                    if(hybridContainer != null){
                        release(hybridContainer);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // A cleared reference results in null being passed to increaseRequestPriority.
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
        // The false flag is the only difference from PostAction.
        httpPost(hybridContainer, args, callback, false,component, namespace);
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
