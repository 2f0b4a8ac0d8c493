/*
 * Stores a non-empty string value under a non-empty key in the cache service for the calling
 * component, and answers through the async callback. doAction checks on the caller's thread that
 * the cache service exists and that args is present, then hands setItem to ThreadPool so the write
 * runs on a pool thread. setItem reads "k" and "v", rejects empty ones with code 60011, stores the
 * value as UTF-8 bytes stamped with the current time, and reports success, 30013 or 30012.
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

/**
 * set item
 */
public class SetItemAction extends BaseAction {

    @Override
    public void doAction(final HybridContainer bView, final JSONObject args,
                         final AsyncCallback callback, final Component component, final String methodName) {

        // Checked before scheduling so a missing cache service fails at once with 30011 instead of
        // after a thread hop.
        if (ServiceManager.instance()
                          .cacheService() == null) {
            callback.callback(NativeResponse.fail(30011L,
                    "CacheProvider init failed,cannot open database!"));
            return;
        }

        if(args == null){
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:arges is null"));
            return;
        }

        // From here the callback is invoked on a pool thread, not the caller's thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                setItem(args, callback, component);
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @UnitTestAnnotation(checkField = "", targetName = "setItem")
    final void setItem(JSONObject args,AsyncCallback callback,Component
            component) {
        // Repeated here because setItem is package-visible and marked as a unit-test target, so it
        // can be called without going through doAction.
        if (args == null) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illeg:alarges is null"));
            return;
        }

        String key = null;
        String value = null;

        // The null fallback makes a missing key come back as null, and TextUtils.isEmpty rejects
        // both null and "". A non-string value is turned into text, so {"v":5} stores "5".
        key = args.optString("k", null);
        value = args.optString("v", null);

        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:key is empty"));
            return;
        }

        if (TextUtils.isEmpty(value)) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:value is empty"));
            return;
        }

        try {
            // The value is encoded to UTF-8 bytes and stamped with wall-clock milliseconds. A
            // false result from put is reported as 30013.
            if (ServiceManager.instance()
                              .cacheService()
                    .put(key, component,
                            value.getBytes("UTF-8"), System.currentTimeMillis())) {
                callback.callback(NativeResponse.success());
            } else {
                callback.callback(NativeResponse.fail(30013L,
                        "cache failed!"));
            }
        } catch (UnsupportedEncodingException e) {

            callback.callback(NativeResponse.fail(30012L,
                    "Encoding value failed:" + e.getMessage()));
        }
    }
}
