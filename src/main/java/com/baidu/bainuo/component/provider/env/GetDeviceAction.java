/*
 * Builds a JSON description of the device (type, fixed Android platform, OS, screen size) from the
 * environment helpers and returns it synchronously as success.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import org.json.JSONObject;

public class GetDeviceAction extends BaseAction {
    public boolean needStatRunloop() {
        return false;
    }

    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String page) {
        // The JSON is assembled with the string builder and serialized once by end(); the platform
        // field is a constant, and the other fields are read fresh on each call.
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();

        builder.put("name", DcpsEnv.deviceType());
        builder.put("platform", "Android");
        builder.put("os", DcpsEnv.osInfo());
        builder.put("screenWidth", DcpsEnv.screenWidth());
        builder.put("screenHeight", DcpsEnv.screenHeight());

        return NativeResponse.success(builder.end());
    }
}
