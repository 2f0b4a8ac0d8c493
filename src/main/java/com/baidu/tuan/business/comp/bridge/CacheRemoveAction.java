/*
 * Deletes a key from the shared cache for the hybrid page. It uses the same readiness check and
 * "k" validation as the get and put actions, and reports success once the key passes validation.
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
 * 参数说明 k ：表示要删除的key
 */

public class CacheRemoveAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {

        // If the cache is not ready, the request fails with 30011 before the arguments are looked
        // at.
        boolean ready = CompCache.getInstance().isReady();
        if (ready) {
            if (args == null) {
                NativeResponse response = NativeResponse.fail(60011L, "args is illegal");
                callback.callback(response);
                return;
            }
            // A missing "k" reads as null, and both null and "" fail with 30012.
            String key = args.optString("k", null);
            if (TextUtils.isEmpty(key)) {
                NativeResponse response = NativeResponse
                        .fail(30012L, "args is illegal:key is empty");
                callback.callback(response);
                return;
            }

            // Nothing from removeValue is examined, so success is reported whether or not the key
            // was present.
            CompCache.getInstance().removeValue(key);
            NativeResponse response = NativeResponse.success();
            callback.callback(response);
        } else {
            NativeResponse response = NativeResponse.fail(30011L,
                    "CacheProvider init failed,cannot open database!");
            callback.callback(response);
        }
    }
}
