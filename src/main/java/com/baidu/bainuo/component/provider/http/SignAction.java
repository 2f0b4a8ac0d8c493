/*
 * Signs the "source" string with the integer "customerId" through SignTool and returns the
 * signature as a JSON object under the key "result". It runs synchronously and rejects an empty
 * source or a missing customerId with code 60011.
 */
package com.baidu.bainuo.component.provider.http;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.tuan.core.util.SignTool;

import org.json.JSONObject;

/**
 * 为source生成sign
 */
public class SignAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String namespace) {
        String url = args.optString("source");
        // optInt yields 0 when the value is absent or not a number, so presence is checked
        // separately with has. A present but non-numeric customerId therefore passes the check and
        // is signed as 0.
        int customerId = args.optInt("customerId");
        // TextUtils.isEmpty treats both a missing source and an empty source as errors.
        if (TextUtils.isEmpty(url)) {
            return NativeResponse.fail(60011L, "source is null!");
        } else if (!args.has("customerId")) {
            return NativeResponse.fail(60011L, "customerId is null!");
        }
        String result = SignTool.sign(url, customerId);
        return NativeResponse.success(JsonStrBuilder.ObjBuilder.toJsonStr("result", result));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }


}
