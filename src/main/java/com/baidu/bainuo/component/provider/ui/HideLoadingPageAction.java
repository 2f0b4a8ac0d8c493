/*
 * Hides the container's tip view and, unless the page says it reports the load itself, marks the
 * component page as loaded. Failures carry 60016 for a missing tip view and 50012 for a failed
 * lifecycle check.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 隐藏loading，显示页面
 */
public class HideLoadingPageAction extends UIBaseAction {

    @Override
    public NativeResponse doActionSync(final HybridContainer container, final JSONObject params,
                                       Component component, String tag) {

        if (container.getTipView() == null) {
            Log.e("UIProvider", "tipView is null!!");
            return NativeResponse.fail(60016, "tipView is null");
        }
        if (!container.checkLifecycle()) {
            return NativeResponse.fail(50012, "context is null");
        }
        // A null params object is treated the same as bHasStatistic being false.
        boolean bHasStatistic = params != null ? params.optBoolean("bHasStatistic", false) : false;

        container.getTipView().hide(200);
        // 如果自己不上报才默认上报
        if (!bHasStatistic) {
            container.onCompPageLoaded();
        }

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
