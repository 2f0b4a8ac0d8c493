/*
 * Shows a toast through SingleToast with the "text" argument, using the short or long duration
 * from "length". Null args fail with 60011; any other call returns success.
 */
package com.baidu.bainuo.component.provider.ui;

import android.widget.Toast;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.SingleToast;

import org.json.JSONObject;

/**
 * method: showToast  显示提示
 */
public class ShowToastAction extends UIBaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component comp, String actualType) {
        NativeResponse response = null;
        if (args == null) {
            response = NativeResponse.fail(60011L, "args can't be null");
            return response;
        }
        // A "length" of 0, or a missing one, gives LENGTH_SHORT; any other value, such as 1 or -1,
        // gives LENGTH_LONG.
        int length = args.optInt("length", 0);
        if (length == 0) {
            // The container is not checked before its activity context is used; a missing "text"
            // shows an empty toast.
            SingleToast.show(container.getActivityContext(), args.optString("text"), Toast.LENGTH_SHORT);
        } else {
            SingleToast.show(container.getActivityContext(), args.optString("text"), Toast.LENGTH_LONG);
        }
        response = NativeResponse.success();
        return response;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
