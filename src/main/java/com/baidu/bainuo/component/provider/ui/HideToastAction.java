/*
 * Hides the toast through SingleToast's static method and always answers success. The container
 * and params play no part, so the effect does not depend on which container called.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.SingleToast;

import org.json.JSONObject;

public class HideToastAction extends UIBaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params,
                                       Component component, String tag) {
        SingleToast.hide();

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
