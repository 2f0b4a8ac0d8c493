/*
 * Sends a broadcast inside the app whose action is the caller's "name" and whose "_params" extra
 * holds the caller's "params" object as a JSON string, and answers synchronously.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class SendBroadcastAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject param, Component comp, String invokeFrom) {
        String name = param.optString("name");
        NativeResponse nativeResponse;
        // An empty or missing name fails with 60011 and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            nativeResponse = NativeResponse.fail(60011, "name is null");
        } else {
            JSONObject params = param.optJSONObject("params");
            // Without params the extra still carries "{}", so receivers can always parse it.
            if (params == null) {
                params = new JSONObject();
            }
            Intent intent = new Intent();
            intent.setAction(name);
            // Limiting the intent to the host's own package keeps the broadcast from reaching
            // other apps.
            intent.setPackage(container.getActivityContext().getPackageName());
            intent.putExtra("_params", params.toString());
            container.getActivityContext().sendBroadcast(intent);
            nativeResponse = NativeResponse.success();
        }
        return nativeResponse;
    }
}
