package com.baidu.tuan.business.comp.bridge;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.business.app.BUApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes the stored account details to the page. The async and sync paths return the same JSON.
 */
public class UserInfoAction2 extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        NativeResponse response = NativeResponse.success(getUserInfoJson());
        callback.callback(response);
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String apiName) {
        return NativeResponse.success(getUserInfoJson());
    }

    private String getUserInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("displayName", BUApplication.getPreference().getDisplayName());
            // Login state comes only from having a non-empty ticket, not from the uid.
            jsonObject.put("isLogin", !TextUtils.isEmpty(BUApplication.getPreference().getTicket()));
            jsonObject.put("uid", BUApplication.getPreference().getUid());
            jsonObject.put("ticket", BUApplication.getPreference().getTicket());
            jsonObject.put("uName", BUApplication.getPreference().getUName());
            // accountType is a fixed constant and bduss is always an empty string, whatever
            // account is stored.
            jsonObject.put("accountType", 316);
            jsonObject.put("bduss", "");
            jsonObject.put("isMaster", BUApplication.getPreference().isMaster());
            jsonObject.put("phone", BUApplication.getPreference().getPhone());
            jsonObject.put("bizId", BUApplication.getPreference().getBizId());
            jsonObject.put("bizName", BUApplication.getPreference().getBizName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the fields added before it are still returned.
        return jsonObject.toString();
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
