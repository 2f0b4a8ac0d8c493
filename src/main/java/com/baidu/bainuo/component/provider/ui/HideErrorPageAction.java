/*
 * Hides the container's tip view synchronously and answers success; a missing tip view or a failed
 * lifecycle check answers a plain failure.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 隐藏错误页
 */
public class HideErrorPageAction extends UIBaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params,
                                       Component component, String tag) {
        // The tip view is checked before the lifecycle, so a missing view is logged even when the
        // lifecycle check would also fail.
        if (container.getTipView() == null) {
            Log.e("UIProvider", "tipview is null!!");
            return NativeResponse.fail();
        }
        if (!container.checkLifecycle()) {
            return NativeResponse.fail();
        }
        // Passes 400, where HideLoadingPageAction passes 200 to the same hide method.
        container.getTipView().hide(400);

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
