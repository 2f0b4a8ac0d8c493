/*
 * Removes the title bar action menu item that matches a tag taken from the params and answers
 * success synchronously. Without a title view it logs that and answers a plain failure.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 按tag移除标题栏按钮
 */
public class RemoveBtnByTagAction extends UIBaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params,
                                       Component component, String tag) {
        if (container.getTitleView() == null) {
            Log.e("UIProvider", "titleView is null!!");
            return NativeResponse.fail();
        }

        // The tag comes from params, not from the method's tag argument, and defaults to "action"
        // when the key is absent.
        String actionTag = params.optString("tag", "action");
        container.getTitleView().removeActionMenu(actionTag);

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
