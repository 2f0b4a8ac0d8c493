/*
 * Registered by LocalStorageprovider as the version "2.7" getItem. It inherits doAction's
 * cache-service and args checks and its ThreadPool dispatch. Its override of getItem validates the
 * key the same way and fails with 60011 on a missing value. It returns every decoded value through
 * the success overload with 1, whatever the component ID.
 */
package com.baidu.bainuo.component.provider.localstorage;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.test.UnitTestAnnotation;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GetNewItemResponseByStringAction extends GetNewItemAction {

    @Override
    @UnitTestAnnotation(checkField = "", targetName = "getItem")
    protected void getItem(JSONObject obj, AsyncCallback callback, Component component) {
        // doAction has already rejected null args, so this check matters only for direct calls
        // such as unit tests.
        if (obj == null) {
            callback.callback(NativeResponse.fail(60011L,
                    "args is illegal:args is illegal"));
        } else {

            // A missing key and an empty key both fail with 60011.
            String key = obj.optString("k", null);
            if (TextUtils.isEmpty(key)) {
                callback.callback(NativeResponse.fail(60011L,
                        "args is illegal:key is empty"));
            } else {
                // The cache is read per component. Absent data leads to the failure below, not to
                // an empty success.
                byte[] bV = (byte[]) ServiceManager.instance().cacheService().get(key,component);
                if (bV == null) {
                    callback.callback(NativeResponse.fail(60011L,
                            "args is illegal:key is" + "invalid"));
                } else {
                    try {
                        String v = new String(bV, "UTF-8");
                        // The overload with 1 is used for every component, unlike the parent
                        // class, which reserves it for one component ID.
                        callback.callback(NativeResponse.success(v,1));
                    } catch (UnsupportedEncodingException e) {
                        callback.callback(NativeResponse.fail(30012L,
                                "Encoding value failed:" + e.getMessage()));
                    }
                }
            }
        }
    }
}
