/*
 * Stores a string under a key in the shared cache for the hybrid page. It checks that the cache is
 * ready and that both "k" and "v" are non-empty, then reports a plain success or a numbered
 * failure through the callback. Each failure branch calls back and returns at once, so every path
 * calls the callback once.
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
 * k :表示要存储用来取值的key
 * v : 表示要存储的值，
 * 如果存储完成则success，如果失败则error，提供错误码和errMsg字段
 */
public class CachePutAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        // Readiness comes first, so an unopened cache answers 30011 no matter what the arguments
        // hold.
        boolean ready = CompCache.getInstance().isReady();
        if (ready) {
            if (args == null) {
                NativeResponse response = NativeResponse
                        .fail(60011L, "args is illegal");
                callback.callback(response);
                return;
            }
            // Both arguments are read before either is checked, and a missing one becomes null
            // through the fallback. An empty or missing key and an empty or missing value both
            // fail with 30012; only the message says which one was wrong.
            String key = args.optString("k", null);
            String value = args.optString("v", null);
            if(TextUtils.isEmpty(key)) {
                NativeResponse response = NativeResponse
                        .fail(30012L, "args is illegal:key is empty");
                callback.callback(response);
                return;
            }

            // Empty values are rejected, so this action cannot overwrite an entry with a blank
            // string.
            if(TextUtils.isEmpty(value)) {
                NativeResponse response = NativeResponse
                        .fail(30012L, "args is illegal:value is empty");
                callback.callback(response);
                return;
            }

            // The boolean from putValue chooses between a success with no payload and failure
            // 30013.
            boolean result = CompCache.getInstance().putValue(key, value);
            if(result) {
                callback.callback(NativeResponse.success());
            } else {
                NativeResponse response = NativeResponse
                        .fail(30013L, "cache failed!");
                callback.callback(response);
            }
        } else {
            NativeResponse response = NativeResponse
                    .fail(30011L, "CacheProvider init failed,cannot open database!");
            callback.callback(response);
        }
    }
}
