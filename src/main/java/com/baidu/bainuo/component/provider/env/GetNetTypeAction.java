/*
 * Reports the current network type as {"network": ...} in a synchronous success response.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import org.json.JSONObject;

/**
 * 获取网络类型
 */
public class GetNetTypeAction extends BaseAction {

    /**
     * This is the one env action here that returns true from needStatRunloop.
     */
    public boolean needStatRunloop() {
        return true;
    }

    private String getNetType() {
        // toJsonStr builds a single-key object directly, without the multi-field builder used by
        // the sibling actions.
        return JsonStrBuilder.ObjBuilder.toJsonStr("network", DcpsEnv.getNetworkType());
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String page) {
        return NativeResponse.success(getNetType());
    }
}
