/*
 * Handles the reply to a login request made for a preloaded page that needed login. It clears the
 * view's login-pending flag and refreshes the preload JS bridge strings from the reply. It then
 * either loads the stored page path or backs out of the view.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.JsbPreloadManager;
import com.baidu.bainuo.component.service.ServiceManager;

import org.json.JSONObject;

class HybridViewLoginCallback implements BaseAction.AsyncCallback {
    final boolean isDebug;
    final HybridView hybridView;
    final Component component;
    final String revisedPageFilePath;

    HybridViewLoginCallback(HybridView hybridView, boolean isDebug, Component component, String revisedPageFilePath) {
        this.hybridView = hybridView;
        this.isDebug = isDebug;
        this.component = component;
        this.revisedPageFilePath = revisedPageFilePath;
    }

    @Override
    public void callback(NativeResponse response) {
        // Cleared first, so the view no longer counts as awaiting login whatever the outcome.
        hybridView.preloadAndNeedLogin = false;
        JsbPreloadManager.getInstance().updateJsbString(hybridView.getActivityContext().getIntent(), null);
        JsbPreloadManager.getInstance().updateJsbAccountStringByResponse(response);
        if (response.getErrno() == 0) {
            try {
                // The data must be a String holding JSON such as {"isLogin":true}, and surrounding
                // blanks are trimmed first. A non-String value, bad JSON or a missing isLogin key
                // throws here, is caught, and ends in the back-out below.
                String accountResult = ((String) response.getData()).trim();
                JSONObject json = new JSONObject(accountResult);
                if (json.getBoolean("isLogin")) {
                    if (!isDebug) {
                        // Skipped in debug mode, so a debug page loads without activating its
                        // component.
                        ServiceManager.instance().compManager().activeComp(component.getID());
                    }
                    // 登录成功后加载页面
                    hybridView.doLoadUrl(revisedPageFilePath);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 请求失败、未登录或解析异常，回退
        hybridView.back(false, false);
    }
}
