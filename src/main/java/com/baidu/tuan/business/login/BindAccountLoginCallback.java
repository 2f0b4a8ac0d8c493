/*
 * Receives the outcome of the login that comes before binding on the bind-account page. On success
 * it stores the login data, notifies the account component if one exists, and asks the fragment to
 * send the bind request. On failure it clears the saved input credentials, hides the loading
 * state, shows the error and adjusts the image code view by the response code.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class BindAccountLoginCallback implements LoginManager.LoginCallback {

    final BindAccountFragment owner;

    BindAccountLoginCallback(final BindAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(LoginResponse2 response) {
        BUApplication.getPreference().saveLoginInfo(response);
        if(BUApplication.getInstance2().getAccountComponent() != null){
            BUApplication.getInstance2().getAccountComponent().respond();
        }
        owner.requestBind();
    }

    @Override
    public void onFailure(MapiResponse mapiResponse, String errMsg) {
        // Cleared so the stored input credentials, which BindPhoneCallback and LoginCallback save
        // on success, hold nothing after a failed login.
        BUApplication.getPreference().setLoginInputUsername("");
        BUApplication.getPreference().setLoginInputPassword("");
        owner.dismissLoading();
        ToastUtils.showCenterToastContext(owner.getActivity(), errMsg);
        // The raw body is parsed again as LoginResponse2 to read its code; a missing body or parse
        // result skips this step.
        if (null != mapiResponse && null != mapiResponse.getRawData()) {
            LoginResponse2 loginResponse2 = CommonUtils.fromJson2(LoginResponse2.class, new String(mapiResponse.getRawData()));
            if (null != loginResponse2 && loginResponse2.code != 0) {
                // Code 501 reveals the image code view, and code 500 reloads its image only when
                // the view is already shown; other codes change nothing.
                if (loginResponse2.code == 501) {
                    owner.imageCodeView.setShown(true);
                } else if (loginResponse2.code == 500 &&
                        owner.imageCodeView.isShown()) {
                    owner.imageCodeView.loadCaptcha();
                }
            }
        }
    }

}
