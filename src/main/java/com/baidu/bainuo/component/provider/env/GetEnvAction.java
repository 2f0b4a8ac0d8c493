/*
 * Collects app, component and session environment fields into a JSON object and returns it
 * synchronously.
 */
package com.baidu.bainuo.component.provider.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import org.json.JSONObject;

public class GetEnvAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String page) {
        JsonStrBuilder.ObjBuilder builder = getEnvInfo(component, page);
        return NativeResponse.success(builder.end());
    }

    /**
     * This is public and returns the unfinished builder, so other code can append fields before
     * calling end(); doActionSync is the caller shown here.
     */
    public JsonStrBuilder.ObjBuilder getEnvInfo(Component component, String page) {
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
        builder.put("cuid", DcpsEnv.cuid());
        builder.put("appName", DcpsEnv.appName());
        builder.put("appVersion", DcpsEnv.versionName());
        builder.put("appChannel", DcpsEnv.channel());
        // The component fields (compId, compPage, compVersion) are added only when a component is
        // given; otherwise the output omits those keys rather than holding nulls.
        if (component != null) {
            builder.put("compId", component.getID());
            builder.put("compPage", page);
            builder.put("compVersion", component.getVersion());
        }
        // sidList is read from the private comps preferences file and defaults to an empty string
        // when absent.
        SharedPreferences shared = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
        builder.put("sidList", shared.getString("sidList", ""));
        builder.put("packageName", DcpsEnv.getPackageName());
        return builder;
    }
}
