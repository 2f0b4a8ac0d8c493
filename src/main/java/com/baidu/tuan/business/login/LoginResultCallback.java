/*
 * Handles the outcome of a password login. Success records stats, saves the session and saved
 * account, notifies the app and starts follow-up status queries. Failure clears the stored
 * credentials and passes the response back to the fragment.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AccountDbUtils;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.history.KtvBookStatusQuery;
import com.baidu.tuan.business.history.MemberCardStatusQuery;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.storecard.StorecardStatusChecker;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class LoginResultCallback implements LoginManager.LoginCallback {
    final LoginFragment fragment;

    LoginResultCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(LoginResponse2 loginResponse2) {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.login_stat_all_id),
                this.fragment.getString(R.string.login_stat_login_succ_name));
        // A login master value of 1 or 0 picks one of two extra stat events; any other value logs
        // neither.
        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.login_stat_all_id),
                    this.fragment.getString(R.string.login_stat_login_succ_zongdian_name));
        } else if (BUApplication.getPreference().getLoginIsMaster() == 0) {
            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.login_stat_all_id),
                    this.fragment.getString(R.string.login_stat_login_succ_fendian_name));
        }
        // An extra event is logged only when the fragment holds a non-empty image code, marking a
        // login that needed the image check.
        if (!CommonUtils.isEmpty(this.fragment.imageCode)) {
            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.login_stat_all_id),
                    this.fragment.getString(R.string.login_stat_image_code_login_succ_name));
        }
        ActionLogManager.getInstance().logActionValue("page_login/button_login_suc", 1, 0.0);
        // The response is stored before the account component is notified and the login broadcast
        // is sent, so those later steps run after it is persisted.
        BUApplication.getPreference().saveLoginInfo(loginResponse2);
        if (BUApplication.getInstance2().getAccountComponent() != null) {
            BUApplication.getInstance2().getAccountComponent().respond();
        }
        BUApplication.getInstance2().setNeedRefresh(true);
        // The saved account takes its username and password from the preferences, so they must
        // still hold the values entered for this login.
        AccountDbUtils.saveAccount(BUApplication.getPreference().getLoginInputUsername(), BUApplication.getPreference().getLoginInputPassword());
        BUApplication.getInstance2().sendLoginBroadcast();
        StorecardStatusChecker.requestStatus();
        KtvBookStatusQuery.requestStatus();
        MemberCardStatusQuery.requestStatus();
        if (this.fragment.presenter != null) {
            this.fragment.presenter.start();
        }
    }

    public void onFailure(MapiResponse mapiResponse, String message) {
        // The stored credentials are blanked first, so a later success cannot save this failed
        // pair to the account database.
        BUApplication.getPreference().setLoginInputUsername("");
        BUApplication.getPreference().setLoginInputPassword("");
        this.fragment.handleResponse(mapiResponse);
    }
}
