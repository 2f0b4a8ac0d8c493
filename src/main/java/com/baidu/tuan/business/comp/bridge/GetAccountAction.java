/*
 * Gives the hybrid page the current account as a JSON string read from the app preference store.
 * The async entry and the synchronous entry share getUserInfoJson.
 */
package com.baidu.tuan.business.comp.bridge;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.business.app.BUApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        NativeResponse response = NativeResponse.success(getUserInfoJson());
        callback.callback(response);
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String apiName) {
        return NativeResponse.success(getUserInfoJson());
    }

    /**
     * Every field is read from the preferences at call time, so each request reflects the login
     * state at that moment.
     */
    private String getUserInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // displayName and uName below both carry the same login username.
            jsonObject.put("displayName", BUApplication.getPreference().getLoginUsername());
            // Login state comes from the ticket alone: a null or empty ticket gives isLogin false
            // even when a username is stored.
            jsonObject.put("isLogin", !TextUtils.isEmpty(BUApplication.getPreference().getLoginTicket()));
            jsonObject.put("uid", BUApplication.getPreference().getLoginUserId());
            jsonObject.put("ticket", BUApplication.getPreference().getLoginTicket());
            jsonObject.put("uName", BUApplication.getPreference().getLoginUsername());
            // accountType and bduss are fixed constants written into every payload; they are not
            // read from preferences.
            jsonObject.put("accountType", 316);
            jsonObject.put("bduss", "");
            jsonObject.put("isMaster", BUApplication.getPreference().getLoginIsMaster());
            jsonObject.put("phone", BUApplication.getPreference().getLoginPhone());
            jsonObject.put("bizId", BUApplication.getPreference().getBranchBizId());
            jsonObject.put("bizName", BUApplication.getPreference().getBranchBizName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
