/*
 * Removes a receiver registered under a name, using removeRegister inherited from
 * RegisterReceiverAction. An empty "name" fails with 60011 before anything is touched. Otherwise
 * removeRegister returning true reports success, and false reports 50019.
 */
package com.baidu.bainuo.component.provider.page;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class UnRegisterReceiverAction extends RegisterReceiverAction {
    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {
        String name = jsonObject.optString("name");
        if (TextUtils.isEmpty(name)) {
            asyncCallback.callback(NativeResponse.fail(60011L,"name is illegal"));
            return;
        }
        boolean onResult = removeRegister(hybridContainer, name);
        if (onResult) {
            asyncCallback.callback(NativeResponse.success());
        }else {
            asyncCallback.callback(NativeResponse.fail(50019L,"unRegisterReceiver failed"));
        }
    }
}
