/*
 * Handles a cache read requested by the hybrid page. It first checks that the shared cache
 * singleton is ready, then requires a non-empty "k" argument. It answers through the async
 * callback, either with the value stored under that key or with a numbered failure.
 */
package com.baidu.tuan.business.comp.bridge;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.business.comp.CompCache;

import org.json.JSONObject;

/**
 * 参数说明 k ：表示要取值的key
 */

public class CacheGetAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {

        // Readiness is checked before the arguments, so a cache that failed to open reports 30011
        // even when the arguments are also invalid.
        boolean ready = CompCache.getInstance().isReady();
        if (ready) {
            if (args == null) {
                NativeResponse response = NativeResponse.fail(60011L,
                        "args is illegal");
                callback.callback(response);
                return;
            }
            // The null fallback makes a missing "k" come back as null, and TextUtils.isEmpty
            // treats that the same as "". Both cases fail with 30012.
            String key = args.optString("k", null);
            if (TextUtils.isEmpty(key)) {
                NativeResponse response = NativeResponse.fail(30012L,
                        "args is illegal:key is empty");
                callback.callback(response);
                return;
            }

            // The lookup result goes straight into success. This action does not handle a missing
            // key separately.
            String result = CompCache.getInstance().getValue(key);
            NativeResponse response = NativeResponse.success(result);
            callback.callback(response);
        } else {
            NativeResponse response = NativeResponse.fail(30011L,
                    "CacheProvider init failed,cannot open database!");
            callback.callback(response);
        }
    }
}
