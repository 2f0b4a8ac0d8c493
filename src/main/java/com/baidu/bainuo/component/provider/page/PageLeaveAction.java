/*
 * Tells a page when it is being left: the first call for a container attaches a lifecycle listener
 * that sends a success response when the page stops and when back is pressed. The map holds one
 * listener per container, so later calls for the same container add nothing, and destroy removes
 * the entry.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 页面离开操作
 */
public class PageLeaveAction extends BaseAction {

    /**
     * Weak keys let a container be collected, and there is at most one listener per container.
     */
    WeakHashMap<HybridContainer, LifeCycleListener> pagePerListnerMap = new WeakHashMap<HybridContainer, LifeCycleListener>();

    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback,
            Component component, String type) {
        LifeCycleListener listener = pagePerListnerMap.get(container);
        // A null container, or one that already has a listener, is skipped; the callback from such
        // a later call is never used, and the first call's callback keeps getting events.
        if (listener == null && container != null) {
            listener = new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onStop() {
                    callback.callback(NativeResponse.success());
                }

                @Override
                public void onDestroy() {
                    try{
                        pagePerListnerMap.remove(container);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                   
                }

                @Override
                public boolean onBack() {
                    callback.callback(NativeResponse.success());
                    return false;
                }
            };
            container.registerLifeCycleListener(listener);
            pagePerListnerMap.put(container, listener);
        }

    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
