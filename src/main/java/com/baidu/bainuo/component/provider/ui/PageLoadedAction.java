/*
 * Marks the component page as loaded on the container and answers success synchronously. A null
 * container is tolerated: nothing is notified, but the answer is still success.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * loading结束，正常
 */
public class PageLoadedAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params,
                                       Component component, String tag) {
        if (container != null) {
            container.onCompPageLoaded();
        }

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
