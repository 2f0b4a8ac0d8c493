/*
 * Synchronously switches the container's tip view to its full-page loading state. It returns a
 * plain failure when there is no tip view or the lifecycle check fails, and success otherwise; the
 * args are never read.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 *
 * method: showLoadingPage  显示加载图
 */
public class ShowLoadingPageAction extends UIBaseAction{

    @Override
    public NativeResponse doActionSync(final HybridContainer container, JSONObject args, Component comp, String actualType) {
        NativeResponse response = null;
        // The tip view is checked before the lifecycle so that a missing view is logged instead of
        // only failing silently.
        if (container.getTipView() == null) {
            Log.e(TAG, "tipView is null!!");
            response = NativeResponse.fail();
            return response;
        }
        if (!container.checkLifecycle()) {
            response = NativeResponse.fail();
            return response;
        }
        container.getTipView().showLoading();
        response = NativeResponse.success();
        return response;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
