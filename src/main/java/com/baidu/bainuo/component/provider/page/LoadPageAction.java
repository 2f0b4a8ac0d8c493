/*
 * Handles the bridge "loadPage" call by checking the url argument, writing the optional params
 * object and the url into the hosting activity's current intent, refreshing the preloaded bridge
 * script for that intent, and then asking the container to load a page.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.JsbPreloadManager;

import org.json.JSONObject;

/**
 * load page
 */
public class LoadPageAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer os, JSONObject params, Component component, String type) {
        String newUrl = params.optString("url");
        if (TextUtils.isEmpty(newUrl)) {
            return NativeResponse.fail(50001L,
                    "url is empty");
        }
        Activity activity = os.getActivityContext();
        // The activity's existing intent object is changed in place rather than replaced, so later
        // getIntent reads on that activity see the new "_params" extra and data.
        Intent intent = activity.getIntent();
        JSONObject param = params.optJSONObject("params");
        if (param != null) {
            intent.putExtra("_params", param.toString());
        }
        Uri uri = Uri.parse(newUrl);
        intent.setData(uri);
        JsbPreloadManager.getInstance().updateJsbString(intent, null);
        // 优先加载url参数中的地址
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            os.loadPage(url);
        } else {
            os.loadPage(newUrl);
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
