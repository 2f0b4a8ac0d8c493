/*
 * Registers the calling page in PageStackManager under an id chosen by the caller and reports the
 * outcome through the async callback.
 */
package com.baidu.bainuo.component.provider.page;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class SetPageIdAction extends BackAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(final HybridContainer container, JSONObject param,
                         AsyncCallback callback, Component comp, String invokeFrom) {
        String pageId = param.optString("pageId");
        // An empty or missing pageId fails with 50030 before the stack manager is touched.
        if (TextUtils.isEmpty(pageId)) {
            callback.callback(NativeResponse.fail(50030, "ID为空，请设置非空的ID字符串"));
        } else {
            int result = PageStackManager.setPageId(pageId, container.getActivityContext());
            // PageStackManager returns -5 when the id is already taken, which maps to failure
            // 50031; any other value counts as success.
            if (result == -5) {
                callback.callback(NativeResponse.fail(50031, "此ID已经被注册，请重新注册"));
            } else {
                callback.callback(NativeResponse.success());
                // Only a successful registration adds a destroy hook, which removes this
                // activity's entry from PageStackManager when the container is destroyed.
                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                    @Override
                    public void onDestroy() {
                        PageStackManager.destroy(container.getActivityContext());
                    }
                });
            }

        }
    }
}
