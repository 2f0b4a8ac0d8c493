/*
 * Deletes a stored value by key from the cache service, scoped to the calling component. doAction
 * rejects a missing cache service (30011) or null args (60011) on the caller thread, then runs
 * removeItem on ThreadPool. removeItem validates the "k" key and reports success once the remove
 * call returns.
 */
package com.baidu.bainuo.component.provider.localstorage;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.ThreadPool;

import org.json.JSONObject;

public class RemoveItemAction extends BaseAction {


    /**
     * Package-visible and called from the pool thread, so it repeats the null-args check.
     */
    final void removeItem(JSONObject obj, AsyncCallback callback, Component component) {
        if (obj == null) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:args is illegal"));
        } else {
            // An absent "k" becomes null, and both null and an empty key fail with 60011.
            String key = obj.optString("k", null);
            if (TextUtils.isEmpty(key)) {
                callback.callback(NativeResponse.fail(60011L,
                        "args is illegal:key is empty"));
            } else {
                ServiceManager.instance().cacheService().remove(key, component);
                // Success is reported after remove returns, whether or not the key existed, since
                // remove gives nothing back here.
                callback.callback(NativeResponse.success());
            }
        }
    }

    @Override
    public void doAction(HybridContainer container, final JSONObject args, final AsyncCallback callback, final Component component, String namespace) {
        if ( ServiceManager.instance().cacheService() == null ) {
            callback.callback(NativeResponse.fail(30011L,
                    "CacheProvider init failed,cannot open database!"));
        } else if (args == null) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:args is illegal"));
        } else {
            // The callback runs on the pool thread, not the caller thread.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    removeItem(args,callback, component);
                }
            });
        }
    }
    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
