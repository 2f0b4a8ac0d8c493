/*
 * Handles the request that turns the switch on, showing a cancelable loading dialog whose cancel
 * calls the fragment's cancelRequest. On success it logs by type, toasts the server message,
 * relabels the button to the close text, sets status to 1, and posts a PlaceholderModel on the
 * default EventBus. Errors run the base handling and then dismiss the loading.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.mine.extra.PlaceholderModel;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

class OpenVerifyCallback extends BaseCallback<BaseResponse2> {
    final OpenOrCloseCheckFragment fragment;

    OpenVerifyCallback(OpenOrCloseCheckFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        this.fragment.showCancelableLoading(false, new OpenVerifyCancelListener(this));
    }

    @Override
    public void onSuccess(Request2 request, RequestResult resultType, BaseResponse2 response) {
        // Types 1 and 2 get separate success paths; any other type logs nothing.
        if (this.fragment.type == 1) {
            ActionLogManager.getInstance().logActionValue("page_auto_verify_switch_coupon/open_click_suc", 1, 0.0);
        } else if (this.fragment.type == 2) {
            ActionLogManager.getInstance().logActionValue("page_auto_verify_switch_ecard/open_click_suc", 1, 0.0);
        }
        this.fragment.dismissLoading();
        // The toast shows response.info exactly as sent.
        ToastUtils.showCenterToastText(response.info);
        this.fragment.submitButton.setText(R.string.auto_verify_close);
        // With status at 1, the next tap handled by OpenCheckClickListener takes the close branch.
        this.fragment.status = 1;
        EventBus.getDefault().post(new PlaceholderModel());
    }

    @Override
    public void showError(Request2 mapiRequest, RequestResult request2Result, String commonError) {
        super.showError(mapiRequest, request2Result, commonError);
        this.fragment.dismissLoading();
    }
}
