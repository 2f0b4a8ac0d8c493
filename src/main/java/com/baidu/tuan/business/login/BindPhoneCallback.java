/*
 * Handles the bind-phone request sent from the bind-account page. On start it shows a loading
 * state whose cancel calls the fragment's cancelRequest, and both success and error clear the
 * fragment's request field. Success stores the input credentials in the account database, marks
 * the app for refresh, sends the login broadcast, saves the bound phone and requests store card,
 * KTV booking and member card status. Error clears the saved phone and credentials and shows the
 * message in a dialog.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.AccountDbUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.history.KtvBookStatusQuery;
import com.baidu.tuan.business.history.MemberCardStatusQuery;
import com.baidu.tuan.business.storecard.StorecardStatusChecker;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class BindPhoneCallback extends BaseResponseCallback<BaseResponse2> {

    final BindAccountFragment owner;

    BindPhoneCallback(final BindAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(MapiRequest mapiRequest) {
        super.onStart(mapiRequest);
        owner.showLoading(new BindPhoneCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BaseResponse2 response) {
        // Cleared first so the fragment no longer holds a request in flight.
        owner.request = null;
        // 提示绑定手机号成功
        ToastUtils.showCenterToastContextRes(owner.getActivity(), R.string.bind_phone_succ_tip);
        // Reads the input user name and password that the login step left in preferences; the
        // error path blanks these instead.
        AccountDbUtils.saveAccount(BUApplication.getPreference().getLoginInputUsername(), BUApplication.getPreference().getLoginInputPassword());
        BUApplication.getInstance2().setNeedRefresh(true);
        BUApplication.getInstance2().sendLoginBroadcast();
        BUApplication.getPreference().setLoginPhone(owner.bindInfo.phone);
        StorecardStatusChecker.requestStatus();
        KtvBookStatusQuery.requestStatus();
        MemberCardStatusQuery.requestStatus();
        // Stops any pending requests of the fragment's account task once binding has succeeded.
        if (null != owner.accountTask) {
            owner.accountTask.cancelRequests();
        }
        StatHelper2.onEvent(BUApplication.getInstance2(),
                owner.getString(R.string.bind_account_fragment_stat_all_id),
                owner.getString(R.string.bind_account_fragment_submit_succ_click_name));
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String errMsg) {
        // Loading is dismissed before the request field is cleared and the dialog is shown.
        owner.dismissLoading();
        owner.request = null;
        owner.showDialog(errMsg);
        BUApplication.getPreference().setLoginPhone("");
        BUApplication.getPreference().setLoginInputUsername("");
        BUApplication.getPreference().setLoginInputPassword("");
    }

}
