/*
 * Handles the fragment's phoneticsGetRequest, whose response carries a merchant status. It shows a
 * cancelable loading dialog unless one is already showing, stores whether the status equals 1 as
 * the free-pay notice preference, and refreshes the checks. Success and error both clear the
 * request and dismiss the loading.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.mine.model.MerchantStatusResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class NotificationSettingCallback extends BaseCallback<MerchantStatusResponse> {
    final NotificationSettingFragment fragment;

    NotificationSettingCallback(NotificationSettingFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        // Skipping when a dialog is already showing avoids stacking a second one; the cancel
        // listener then belongs to whichever dialog was shown first.
        if (this.fragment.progressDialog == null || !this.fragment.progressDialog.isShowing()) {
            this.fragment.showCancelableLoading(false, new NotificationSettingCancelListener(this));
        }
    }

    @Override
    public void onSuccess(Request2 request, RequestResult resultType, MerchantStatusResponse response) {
        this.fragment.phoneticsGetRequest = null;
        this.fragment.dismissLoading();
        // A null res leaves the preference and the checks unchanged.
        if (response.res != null) {
            // Status 1 maps to true; 0 or any other value maps to false.
            boolean enabled = true;
            if (response.res.status != 1) {
                enabled = false;
            }
            BUApplication.getPreference().setOpenFreepayNotice(enabled);
            this.fragment.refreshChecks();
        }
    }

    @Override
    public void showError(Request2 mapiRequest, RequestResult request2Result, String commonError) {
        super.showError(mapiRequest, request2Result, commonError);
        this.fragment.phoneticsGetRequest = null;
        this.fragment.dismissLoading();
    }
}
