/*
 * Stops the refresh of the pull-to-refresh view found in the container's content, for a "pulldown"
 * or "pullup" request. The call never answers through the callback.
 */
package com.baidu.bainuo.component.provider.ui;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.pulltorefresh.impl.PullToRefreshAnyView;

import org.json.JSONObject;

public class ClosePullDownRefreshAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component,
                         String tag) {
        String type = params.optString("type");
        View content = container.getContentView();

        if (content != null) {
            // The view is located by its tag "comp_pulltorefresh"; if it is absent, or there is no
            // content view, nothing happens.
            PullToRefreshAnyView anyView = (PullToRefreshAnyView) content.findViewWithTag("comp_pulltorefresh");

            if (anyView != null) {
                // Both accepted types end in stopRefresh; any other type leaves the view as it is.
                if ("pulldown".equals(type)) {
                    anyView.stopRefresh();
                }

                if ("pullup".equals(type)) {
                    anyView.stopRefresh();
                }
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
