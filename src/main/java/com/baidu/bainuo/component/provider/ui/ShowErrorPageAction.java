/*
 * Synchronously shows a full-page error through the container's tip view, passing "text", "flag"
 * and "type" from the args. It returns a plain failure when there is no tip view or the lifecycle
 * check fails. It returns failure 60011 when "type" is missing, and success otherwise.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 *
 * method: showErrorPage  显示全屏网络错误提示
 */
public class ShowErrorPageAction extends UIBaseAction{

    @Override
    public NativeResponse doActionSync(final HybridContainer container, JSONObject args, Component comp, String actualType) {
        NativeResponse response = null;
        if (container.getTipView() == null) {
            Log.e(TAG, "tipView is null!!");
            response = NativeResponse.fail();
            return response;
        }
        if (!container.checkLifecycle()) {
            response = NativeResponse.fail();
            return response;
        }
        // A missing or non-numeric "flag" becomes 0.
        int flag = args.optInt("flag");
        // -2 marks a missing or non-numeric "type"; an explicit -2 is rejected in the same way.
        int type = args.optInt("type", -2);
        if (type == -2) {
            response = NativeResponse.fail(60011L, "type 参数错误");
            return response;
        }
        // A missing "text" is passed as an empty string.
        container.getTipView().showError(args.optString("text"), flag, type);
        response = NativeResponse.success();
        return response;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
