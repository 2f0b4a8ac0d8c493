/*
 * Sends an HTTP GET for a hybrid container by calling the inherited httpGet with the flag set to
 * false. Before the request, the first call for each container registers one lifecycle listener
 * that raises request priority on start, lowers it on stop and releases the container on destroy.
 * The weak map of registered listeners keeps repeated calls for the same container from
 * registering a second listener.
 */
package com.baidu.bainuo.component.provider.http;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.HybridContainer.DefaultLifeCycleListener;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class GetNAction extends HttpBaseAction {
    /**
     * The weak keys do not keep containers alive. Each value records the listener already
     * registered for that container, and the map is created on the first call.
     */
    private WeakHashMap<HybridContainer, DefaultLifeCycleListener> weakLifeCycleListeners = null;

    @Override
    public void doHttpAction(final HybridContainer container, final JSONObject args, final AsyncCallback callback,
                                 Component comp, String name) {
        if(weakLifeCycleListeners == null){
            weakLifeCycleListeners = new WeakHashMap<>();
        }
        DefaultLifeCycleListener listener = weakLifeCycleListeners.get(container);
        // The listener holds this weak reference instead of the container. Otherwise the map value
        // would strongly reach its own key, and the entry could never be cleared.
        final WeakReference<HybridContainer> reference = new WeakReference<>(container);
        if(listener == null){
            final DefaultLifeCycleListener listener2 = new DefaultLifeCycleListener(){
                @Override
                public void onDestroy() {
                    // Release is skipped if the container has already been collected.
                    HybridContainer hybridContainer = reference.get();
                    if(hybridContainer != null){
                        release(hybridContainer);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // A cleared reference passes null to increaseRequestPriority.
                    increaseRequestPriority(reference.get());
                }

                @Override
                public void onStop() {
                    super.onStop();
                    decreaseRequestPriority(reference.get());
                }
            };
            container.registerLifeCycleListener(listener2);
            weakLifeCycleListeners.put(container, listener2);
        }
        // The false flag is the only difference from GetAction.
        httpGet(container, args, callback, false, comp,name);
    }


    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
