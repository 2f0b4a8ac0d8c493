/*
 * Handles the page's back request: with no destPageId it goes back one step, otherwise it pops the
 * page stack to the page tagged with that ID.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 处理h5返回平台事件（返回事件）
 */
public class BackAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        // 统计runloop时间
        return true;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer ctx, JSONObject data, Component schemeType, String actionName) {
        String id = null;

        if (data != null) {
            id = data.optString("destPageId");
        }

        // optString yields an empty string when the key is absent, so a missing ID and an empty ID
        // both take the one-step back.
        if (TextUtils.isEmpty(id)) {
            ctx.back(false, true);
        } else {
            Activity activity = ctx.getActivityContext();
            // Read before popToTag, so it reflects the stack as it was when the request arrived.
            boolean isTopActivity = PageStackManager.isTopActivity(activity);

            int i = PageStackManager.popToTag(id);

            if (i == 0) {
                if (!isTopActivity) {
                    ctx.back(false, true);
                }
            }

            // -10 is the only value reported as failure; every other return, 0 included, answers
            // success.
            if (-10 == i) {
                return NativeResponse.fail(50021, "在堆栈中没有找到相应的ID");
            }
        }

        return NativeResponse.success();
    }
}
