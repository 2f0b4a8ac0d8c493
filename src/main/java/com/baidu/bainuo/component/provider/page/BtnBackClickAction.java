/*
 * Lets the web page intercept the back press for the page it is on. doAction registers one
 * lifecycle listener per container, kept in a WeakHashMap so the map holds containers only weakly;
 * later calls for the same container just replace that listener's callback and page key. On back,
 * the listener rebuilds the key from the container's current component and page and, only when it
 * matches the stored key, invokes the callback and returns true to consume the press.
 * removeLifeCycleListener undoes the registration.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class BtnBackClickAction extends BaseAction {

    static final String TAG = BtnBackClickAction.class.getName();

    private WeakHashMap<HybridContainer, MyLifeCycleListener> lifeCycleListenerMap;

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(final HybridContainer ctx, JSONObject data, final AsyncCallback myCallback,
        Component schemeType, String actionName) {
        if (ctx != null) {
            if (lifeCycleListenerMap == null) {
                lifeCycleListenerMap = new WeakHashMap<HybridContainer, MyLifeCycleListener>();
            }

            // A repeat call for a container updates the existing listener, so the container does
            // not get a second listener from this action.
            MyLifeCycleListener listener = lifeCycleListenerMap.get(ctx);
            if (listener == null) {
                MyLifeCycleListener myLifeCycleListener = new MyLifeCycleListener(myCallback,
                    getCheckPage(getComponent(ctx), getCompPage(ctx)), ctx) {

                    @Override
                    public boolean onBack() {
                        // The listener holds the container only weakly; once the container is
                        // collected the press is not consumed.
                        HybridContainer container = weakReference != null ? weakReference.get() : null;
                        if (container == null) {
                            return false;
                        }

                        Component comp = container.getComp();
                        String componentID = getCompPage(container);

                        String pageNameKey = getCheckPage(comp, componentID);

                        if (pageNameKey.equals(checkedPage)) {
                            Log.d(TAG, "going to html page from native.");
                            // myCallback here resolves to the inherited field, not the captured
                            // parameter, so the callback set by a repeat doAction is the one that
                            // gets called.
                            myCallback.callback(NativeResponse.success());
                            return true;
                        } else {
                            Log.d(TAG, "now pageNameKey:" + pageNameKey + " need pageName:" + checkedPage);
                            return false;
                        }

                    }
                };
                lifeCycleListenerMap.put(ctx, myLifeCycleListener);
                ctx.registerLifeCycleListener(myLifeCycleListener);
            } else {
                listener.myCallback = myCallback;
                listener.checkedPage = getCheckPage(ctx.getComp(),
                        getCompPage(ctx));
            }

        }
    }

    /**
     * Joins the component ID and page name into the key; a null component gives just the page
     * name, and a null page name counts as empty, so the result is never null. A component with ID
     * c1 on page detail gives c1detail.
     */
    final String getCheckPage(Component comp, String componentID) {
            if (comp != null) {
                componentID = comp.getID() + (componentID == null ? "" : componentID);
            } else {
                if(componentID == null) componentID = "";
            }
        return componentID;
    }

    private String getCompPage(HybridContainer ctx) {
        String pageName = "";
        if (ctx != null) {
            pageName = ctx.getCompPage();
        }

        return pageName;
    }

    private Component getComponent(HybridContainer ctx) {
        Component comp = null;
        if (ctx != null) {
            comp = ctx.getComp();
        }

        return comp;
    }

    /**
     * Unregisters from the container before dropping the map entry, since the entry is the only
     * handle to the listener.
     */
    public void removeLifeCycleListener(HybridContainer ctx) {
        if (lifeCycleListenerMap != null) {
            if (lifeCycleListenerMap.containsKey(ctx)) {
                ctx.removeLifeCycleListener(lifeCycleListenerMap.get(ctx));
                lifeCycleListenerMap.remove(ctx);
            }
        }
    }

    class MyLifeCycleListener extends HybridContainer.DefaultLifeCycleListener {
        AsyncCallback myCallback;
        /**
         * 这里是一个key,避免出现只要按下物理返回键就回拦截导致回退异常退出的问题
         */
        String checkedPage;

        WeakReference<HybridContainer> weakReference;

        MyLifeCycleListener(AsyncCallback myCallback, String pageName, HybridContainer container) {
            this.myCallback = myCallback;
            this.checkedPage = pageName;
            this.weakReference = new WeakReference<HybridContainer>(container);
        }
    }
}
