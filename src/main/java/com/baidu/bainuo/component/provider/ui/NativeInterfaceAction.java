/*
 * Enables pull-to-refresh on a container and, when asked, relays its refresh states to the page.
 * mMap keeps at most one listener per container. Each "pullDown" request removes and unregisters
 * the old listener before registering a new one, and a container's entry is dropped when that
 * container is destroyed. Every call, with or without a listener, is then forwarded to the
 * container as "enablePullToRefresh" with the same params and callback.
 */
package com.baidu.bainuo.component.provider.ui;

import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.pulltorefresh.PullToRefreshView;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import java.util.Map;

import org.json.JSONObject;

public class NativeInterfaceAction extends BaseAction {
    /**
     * Static, so the container-to-listener entries outlive any single action instance; an entry
     * leaves only through a new "pullDown" request or onDestroy.
     */
    static Map<HybridContainer, LifeCycleListener> mMap = new ArrayMap<>();

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component,
                         String tag) {
        // A null container or null params ends the call with no callback.
        if (container == null || params == null) {
            return;
        }

        boolean isAddLeastListener = params.optBoolean("pullDown");
        final boolean isPullDownAction = params.optBoolean("pullDownAction");

        // 已有该容器的生命周期监听时，先删除再添加
        if (isAddLeastListener) {
            // remove returns the previous listener, so the old one is unregistered before its
            // replacement is added; when "pullDown" is false the existing listener stays as it is.
            LifeCycleListener listener = mMap.remove(container);

            if (listener == null) {
                setLeastListener(container, callback, isPullDownAction);
            } else {
                container.removeLifeCycleListener(listener);
                setLeastListener(container, callback, isPullDownAction);
            }
        }

        // Runs whether or not a listener was set.
        container.onHybridActionAsyncCall("enablePullToRefresh", params, callback);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * The listener keeps the callback and answers it on each matching refresh state, so one
     * request can produce many responses.
     */
    private void setLeastListener(final HybridContainer container, final AsyncCallback callback, final boolean
            isPullDownAction) {
        LifeCycleListener listener = new HybridContainer.DefaultLifeCycleListener() {
            @Override
            public void onDestroy() {
                mMap.remove(container);
            }

            @Override
            public void onRefresh(int status) {
                JsonStrBuilder.ObjBuilder jsonObject = JsonStrBuilder.object();

                // Statuses are compared by ordinal. PULL_DOWN gives "pulldownstart" and READY
                // gives "pulldownend", both only when pullDownAction is true. REFRESHING gives
                // "pulldown" in every case, and other statuses send nothing.
                if (status == PullToRefreshView.RefreshViewStatus.PULL_DOWN.ordinal() && isPullDownAction) {
                    jsonObject.put("type", "pulldownstart");
                    callback.callback(NativeResponse.success(jsonObject.end()));
                } else if (status == PullToRefreshView.RefreshViewStatus.READY.ordinal() && isPullDownAction) {
                    jsonObject.put("type", "pulldownend");
                    callback.callback(NativeResponse.success(jsonObject.end()));
                } else if (status == PullToRefreshView.RefreshViewStatus.REFRESHING.ordinal()) {
                    jsonObject.put("type", "pulldown");
                    callback.callback(NativeResponse.success(jsonObject.end()));
                }

                super.onRefresh(status);
            }
        };
        // Recorded in mMap before registering, so that the next request for this container can
        // find and remove it.
        mMap.put(container, listener);
        container.registerLifeCycleListener(listener);
    }
}
