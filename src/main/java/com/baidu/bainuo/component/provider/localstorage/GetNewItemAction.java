/*
 * Reads a stored string by key from the cache service and returns it through the callback. Unlike
 * GetItemAction, it treats a key with no stored value as an error. doAction rejects a missing
 * cache service or null args immediately, then runs getItem on ThreadPool. getItem is protected so
 * GetNewItemResponseByStringAction can replace how the decoded value is returned while reusing
 * this validation and threading.
 */
package com.baidu.bainuo.component.provider.localstorage;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.test.UnitTestAnnotation;
import com.baidu.bainuo.component.utils.ThreadPool;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GetNewItemAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, final JSONObject args, final AsyncCallback callback, final Component component, String namespace) {
        // The cache service is checked on the caller thread, so a failed initialization returns
        // 30011 without queuing any work.
        if (ServiceManager.instance().cacheService() == null) {
            callback.callback(NativeResponse.fail(30011L,
                    "CacheProvider init failed,cannot open database!"));
        } else if (args == null) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:args is illegal"));
        } else {
            // The lookup runs on a pool thread, which means the callback fires from there rather
            // than from the caller.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    getItem(args, callback,component);
                }
            });
        }
    }
    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @UnitTestAnnotation(checkField = "", targetName = "getItem")
    protected void getItem(JSONObject obj, AsyncCallback callback, Component component) {
        // getItem can be called directly by subclasses and unit tests, so it checks again for null
        // args.
        if (obj == null) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:args is illegal"));
        } else {

            // An absent "k" defaults to null, and both null and an empty string fail with 60011.
            String key = obj.optString("k", null);
            if (TextUtils.isEmpty(key)) {
                callback.callback(NativeResponse.fail(60011L,
                        "args is illegal:key is empty"));
            } else {
                // Values are stored per component, and the cast expects a byte array.
                byte[] bV = (byte[]) ServiceManager.instance().cacheService().get(key,component);
                if (bV == null) {
                    // A missing value fails with 60011 here, whereas GetItemAction reports success
                    // with no data.
                    callback.callback(NativeResponse.fail(60011L,
                            "args is illegal:key is" + "invalid"));
                } else {
                    try {
                        String v = new String(bV, "UTF-8");
                        // Only components with this exact ID get the success overload with 1. All
                        // others, including a null component, get the single-argument form.
                        if(component != null && "qunarhotel".equals(component.getID())){
                            callback.callback(NativeResponse.success(v,1));
                        }else{
                            callback.callback(NativeResponse.success(v));
                        }

                    } catch (UnsupportedEncodingException e) {
                        // This branch can only be reached if decoding with the UTF-8 charset name
                        // throws. Java platforms are required to support UTF-8.
                        callback.callback(NativeResponse.fail(30012L,
                                "Encoding value failed:" + e.getMessage()));
                    }
                }
            }
        }
    }
}
