/*
 * Native action that the page script calls to signal its bridge is up; it sets the container's
 * ready flag and answers success.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class BNJSReadyAction extends BaseAction {

    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String page) {
        // A null container is tolerated: nothing is marked, but the caller still receives success.
        if (container != null) {
            container.setBnjsReady();
            Log.d("comp_bnjs_ready", "bnjs is read!!");
        }
        return NativeResponse.success();
    }

}
