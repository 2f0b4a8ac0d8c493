/*
 * Receives the list of accounts bound to a phone for the account login manager and picks the next
 * step by how many there are. On start it shows a loading state whose cancel calls
 * cancelBindPhone. Success and error both clear bindPhoneRequest. On success the accounts are
 * stored on the shared login params, and the count and the params' function name choose a handler
 * message or a direct password-free login; on error the base class runs first and loading is
 * dismissed.
 */
package com.baidu.tuan.business.login;

import android.os.Bundle;
import android.os.Message;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.login.model.NoPwdLoginResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class UserInfoCallback extends BaseResponseCallback<NoPwdLoginResponse> {

    final AccountLoginManager owner;

    UserInfoCallback(final AccountLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(final MapiRequest mapiRequest) {
        super.onStart(mapiRequest);
        if (owner.fragment != null) {
            owner.fragment.showLoading(new UserInfoCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, NoPwdLoginResponse response) {
        owner.bindPhoneRequest = null;
        if (response.res != null) {
            // Stored even when null or empty, so later steps read the same list.
            owner.loginParams.userInfo = response.res.userInfo;
            // With no handler, no branch runs, including the direct login below.
            if (null != owner.handler) {
                // No accounts: posts message 4 with the login params.
                if(null == response.res.userInfo || response.res.userInfo.length == 0) {
                    Message refreshMessage = owner.handler.obtainMessage();
                    refreshMessage.obj = owner.loginParams;
                    refreshMessage.what = 4;
                    owner.handler.sendMessage(refreshMessage);
                } else if (1 == response.res.userInfo.length && null != response.res.userInfo[0]) {
                    if ("login".equals(owner.loginParams.funcName)) {
                        // For "login", an isNoPwdLogin of 0 posts message 1 with the user name;
                        // any other value starts password-free login for that name directly and
                        // logs a statistics event.
                        if (0 == response.res.userInfo[0].isNoPwdLogin) {
                            Message refreshMessage = owner.handler.obtainMessage();
                            refreshMessage.obj = response.res.userInfo[0].userName;
                            refreshMessage.what = 1;
                            owner.handler.sendMessage(refreshMessage);
                        } else {
                            owner.noPwdLogin(response.res.userInfo[0].userName, owner.loginParams);
                            StatHelper2.onEvent(BUApplication.getInstance2(), owner.fragment.getString(R.string.phone_login_fragment_stat_all_id),
                                    owner.fragment.getString(R.string.phone_login_fragment_one_account_login));
                        }
                    } else if ("findPwd".equals(owner.loginParams.funcName)) {
                        // For "findPwd", posts message 3 with the user name and login params in a
                        // bundle; any other function name with one account sends nothing.
                        Message refreshMessage = owner.handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_USERNAME", response.res.userInfo[0].userName);
                        bundle.putSerializable("BUNDLE_PHONEINFO", owner.loginParams);
                        refreshMessage.obj = bundle;
                        refreshMessage.what = 3;
                        owner.handler.sendMessage(refreshMessage);
                    }
                } else if (response.res.userInfo.length > 1) {
                    // Two or more accounts: posts message 2 with the login params, leaving the
                    // choice of account to the handler.
                    Message refreshMessage = owner.handler.obtainMessage();
                    refreshMessage.obj = owner.loginParams;
                    refreshMessage.what = 2;
                    owner.handler.sendMessage(refreshMessage);
                }
            }
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String errMsg) {
        super.onError(mapiRequest, mapiResponse, errMsg);
        owner.bindPhoneRequest = null;
        if (owner.fragment != null) {
            owner.fragment.dismissLoading();
        }
    }

}
