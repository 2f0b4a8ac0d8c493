/*
 * Reads a stored string by key from the cache service and reports it through the callback.
 * doAction checks that the cache service exists and that args is non-null, then queues getItem on
 * ThreadPool. getItem reads the "k" key, fetches the bytes scoped to the calling component and
 * decodes them as UTF-8. A key with no stored value is reported as a success without data, which
 * is where this version differs from GetNewItemAction.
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

public class GetItemAction extends BaseAction{

    @Override
    public void doAction(HybridContainer container ,final JSONObject args, final AsyncCallback callback, final Component component, String namespace) {
        // These checks happen before queuing, so a missing cache service (30011) or null args
        // (60011) is reported on the calling thread.
        if ( ServiceManager.instance().cacheService() == null ) {
            callback.callback(NativeResponse.fail(30011L,
                    "CacheProvider init failed,cannot open database!"));
        } else if (args == null) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:args is illegal"));
        } else {
            // The cache lookup runs on a pool thread, so the callback is also invoked from that
            // thread.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    getItem(args, callback,component);
                }
            });
        }

    }

    @UnitTestAnnotation(checkField = "", targetName = "getItem")
    final void getItem(JSONObject obj, AsyncCallback callback, Component component) {
        // getItem is package-visible and marked for unit tests, so it repeats the null check
        // instead of relying on doAction.
        if (obj == null) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:args is illegal"));
        } else {

            // The null default makes an absent key null, and TextUtils.isEmpty rejects both null
            // and an empty string with 60011.
            String key = obj.optString("k", null);
            if (TextUtils.isEmpty(key)) {
                callback.callback(NativeResponse.fail(60011L,
                        "args is illegal:key is empty"));
            } else {
                // The lookup is scoped by component, and the stored value is cast to a byte array.
                byte[] bV = (byte[]) ServiceManager.instance().cacheService().get(key,component);
                if (bV == null) {
                    // A key with no stored value still succeeds, just without a value.
                    callback.callback(NativeResponse.success());
                } else {
                    try {
                        String v = new String(bV, "UTF-8");
                        // Only the component whose ID matches this literal gets the two-argument
                        // success with 1. A null component or any other ID gets the plain form.
                        if(component != null && "qunarhotel".equals(component.getID())){
                            callback.callback(NativeResponse.success(v,1));
                        }else{
                            callback.callback(NativeResponse.success(v));
                        }

                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this failure
                        // path with code 30012 is not expected to run.
                        callback.callback(NativeResponse.fail(30012L,
                                "Encoding value failed:" + e.getMessage()));
                    }
                }
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

}
