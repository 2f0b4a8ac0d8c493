/*
 * Sets the title bar text from the "title" parameter and answers success synchronously, or failure
 * 60016 when the container has no title view.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 设置标题
 */
public class SetTitleAction extends UIBaseAction {

    /**
     * Logs under the class's simple name, where the other UI actions here log as "UIProvider".
     */
    private static final String TAG = SetTitleAction.class.getSimpleName();

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String tag) {

        if (container.getTitleView() == null) {
            Log.e(TAG, "titleView is null!!");
            return NativeResponse.fail(60016, "titleView is null");
        }

        // optString returns "" for a missing key, so a call without "title" sets an empty title.
        String title = params.optString("title");
        container.getTitleView().setTitle(title);

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
