/*
 * Answers asynchronously with the sdkConfig object held by the shared config service.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;

import org.json.JSONObject;

/**
 * 获取sdk配置信息
 */
public class GetCompConfigInfo extends BaseAction {

    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component comp, String page) {
        // The base doAction runs first. The callback is then answered with success wrapping
        // whatever the config service holds under sdkConfig, and there is no failure branch.
        super.doAction(container, args, callback, comp, page);
        callback.callback(NativeResponse
                .success(ServiceManager.instance().configService().getJsonObject("sdkConfig")));
    }
}
