/*
 * Tracks the login request's lifecycle for LoginManager. When the request starts it shows a
 * "logging in" loading message that the user can cancel. It then passes a usable result or an
 * error to the caller's LoginCallback and clears the manager's loginRequest field whenever the
 * request ends.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class LoginRequestListener extends BaseResponseCallback<LoginResponse2> {

    final LoginManager owner;
    final LoginManager.LoginCallback callback;

    LoginRequestListener(LoginManager owner, LoginManager.LoginCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        // The loading message gets a LoginRequestCancelListener built from this listener, so
        // dismissing the message can act on this login request.
        if (owner.fragment != null) {
            owner.fragment.showLoadingMessage(
                    BUApplication.getInstance2().getString(R.string.login_doing), false, new LoginRequestCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, LoginResponse2 responseBean) {
        // A response without res counts as a network failure: a toast is shown, the loading
        // message is closed and the callback is not called. On success this method leaves the
        // loading message open.
        if (responseBean.res != null) {
            callback.onSuccess(responseBean);
        } else {
            ToastUtils.showCenterToastRes(R.string.network_fail);
            if (owner.fragment != null) {
                owner.fragment.dismissLoading();
            }
        }
        owner.loginRequest = null;
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        if (owner.fragment != null) {
            owner.fragment.dismissLoading();
        }
        // The field is cleared before the callback runs, so a login started from onFailure does
        // not try to abort the finished request.
        owner.loginRequest = null;
        callback.onFailure(response, errMsg);
    }

}
