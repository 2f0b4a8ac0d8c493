/*
 * Removes every action menu item from the container's title bar and answers success synchronously.
 * When the container has no title view, it logs that and answers failure 60016 instead.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 移除标题栏所有按钮
 */
public class RemoveBtnAllAction extends UIBaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params,
                                       Component component, String tag) {
        if (container.getTitleView() == null) {
            Log.e("UIProvider", "titleView is null!!");
            return NativeResponse.fail(60016, "titleView is null");
        } else {
            // Params are not read; every menu item goes, whatever its tag.
            container.getTitleView().removeAllActionMenu();
            return NativeResponse.success();
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
