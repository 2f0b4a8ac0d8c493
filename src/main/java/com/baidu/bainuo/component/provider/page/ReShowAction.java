/*
 * Each call registers a listener that sends success every time the container resumes. Each call
 * adds its own listener, so after two calls every resume produces two responses.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 重新显示的回调
 */
public class ReShowAction extends BaseAction {
    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback,
                         Component component, String type) {
        container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener(){
            @Override
            public void onResume() {
                callback.callback(NativeResponse.success());
            }
        });

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
