/*
 * Receives the result of the password-free login started by the account login manager. On start it
 * shows a loading state through showCancelableLoading, with a cancel listener that calls
 * cancelNoPwdLogin. Success and error both clear noPwdLoginRequest and dismiss loading if a
 * fragment is attached. On success it saves login data, notifies the account component, stores
 * credentials in the account database, broadcasts the login, requests three status checks and
 * posts message 8 to the manager's handler; on error it blanks the saved input credentials.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AccountDbUtils;
import com.baidu.tuan.business.history.KtvBookStatusQuery;
import com.baidu.tuan.business.history.MemberCardStatusQuery;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.storecard.StorecardStatusChecker;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class LoginCallback extends BaseResponseCallback<LoginResponse2> {

    final AccountLoginManager owner;

    LoginCallback(final AccountLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(final MapiRequest mapiRequest) {
        super.onStart(mapiRequest);
        // The manager's fragment may be null, so each UI step here is guarded.
        if (owner.fragment != null) {
            owner.fragment.showCancelableLoading(false, new LoginCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, LoginResponse2 response) {
        owner.noPwdLoginRequest = null;
        if (owner.fragment != null) {
            owner.fragment.dismissLoading();
        }
        // Stored before sendLoginBroadcast and the status requests; keep that order when changing
        // this block.
        BUApplication.getPreference().saveLoginInfo(response);
        if(BUApplication.getInstance2().getAccountComponent() != null){
            BUApplication.getInstance2().getAccountComponent().respond();
        }
        BUApplication.getInstance2().setNeedRefresh(true);
        AccountDbUtils.saveAccount(BUApplication.getPreference().getLoginInputUsername(), BUApplication.getPreference()
                .getLoginInputPassword());
        BUApplication.getInstance2().sendLoginBroadcast();
        StorecardStatusChecker.requestStatus();
        KtvBookStatusQuery.requestStatus();
        MemberCardStatusQuery.requestStatus();

        // Message 8 is sent last, after all state is stored; a null handler skips it.
        if (null != owner.handler) {
            owner.handler.sendEmptyMessage(8);
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String errMsg) {
        // The base class handles the error first, then the local cleanup runs.
        super.onError(mapiRequest, mapiResponse, errMsg);
        owner.noPwdLoginRequest = null;
        if (owner.fragment != null) {
            owner.fragment.dismissLoading();
        }
        BUApplication.getPreference().setLoginInputUsername("");
        BUApplication.getPreference().setLoginInputPassword("");
    }

}
