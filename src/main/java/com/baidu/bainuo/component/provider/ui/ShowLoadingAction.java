/*
 * Synchronous showLoading: dismisses any current dialog, then shows the loading view through
 * DialogView with the raw args. It returns success, or a plain failure when the lifecycle check
 * fails.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * method: showLoading  显示加载图
 */
public class ShowLoadingAction extends UIBaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component comp, String actualType) {
        // This runs before the lifecycle check, so a call that fails still clears an existing
        // dialog.
        container.getDialogView().dismissDialog();
        NativeResponse response = null;
        if (!container.checkLifecycle()) {
            response = NativeResponse.fail();
            return response;
        }
        container.getDialogView().showLoading(args);
        response = NativeResponse.success();
        return response;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
