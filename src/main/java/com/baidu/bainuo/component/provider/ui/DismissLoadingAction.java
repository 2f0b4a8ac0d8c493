/*
 * Closes the container's loading dialog synchronously and always answers success; params,
 * component and tag are not read.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class DismissLoadingAction extends UIBaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer container,
                                       JSONObject params,
                                       Component component,
                                       String tag) {
        // The container is expected to supply a dialog view here, since none is checked for.
        container.getDialogView().dismissDialog();
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
