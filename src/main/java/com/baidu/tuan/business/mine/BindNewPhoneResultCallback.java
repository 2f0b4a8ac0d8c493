/*
 * Receives the outcome of the bind or change-phone request. On success it logs a stat chosen by
 * the fragment's operationType, clears the pending request, toasts the server's info text, hides
 * loading, saves the new phone as the login phone, sets RESULT_OK and closes the page. On error it
 * clears the request, hides loading and shows the message in a dialog. Both paths set the
 * fragment's request field back to null, whichever way the call ends.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class BindNewPhoneResultCallback extends BaseResponseCallback<BaseResponse2> {

    final BindNewPhoneFragment bindNewPhoneFragment;

    BindNewPhoneResultCallback(BindNewPhoneFragment bindNewPhoneFragment) {
        this.bindNewPhoneFragment = bindNewPhoneFragment;
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BaseResponse2 response) {
        // An operationType of 1 logs a bind-new success and 0 logs a change-phone success. Any
        // other value logs nothing, but the rest of the success path still runs.
        if (bindNewPhoneFragment.operationType == 1) {
            StatHelper2.onEvent(BUApplication.getInstance(),
                    bindNewPhoneFragment.getString(R.string.bind_new_phone_fragment_stat_all_id),
                    bindNewPhoneFragment.getString(R.string.bind_new_phone_fragment_submit_bind_new_succ));
        } else if (bindNewPhoneFragment.operationType == 0) {
            StatHelper2.onEvent(BUApplication.getInstance(),
                    bindNewPhoneFragment.getString(R.string.bind_new_phone_fragment_stat_all_id),
                    bindNewPhoneFragment.getString(R.string.bind_new_phone_fragment_submit_change_phone_succ));
        }
        bindNewPhoneFragment.request = null;
        ToastUtils.showCenterToastContext(bindNewPhoneFragment.getActivity(), response.info);
        bindNewPhoneFragment.dismissLoading();
        // The stored login phone is taken from the fragment's phoneInfo and saved before the page
        // closes.
        BUApplication.getPreference().setLoginPhone(bindNewPhoneFragment.phoneInfo.phone);
        // The result is set before closePage, so the calling activity receives RESULT_OK when this
        // page finishes.
        bindNewPhoneFragment.getActivity().setResult(Activity.RESULT_OK);
        bindNewPhoneFragment.closePage();
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        bindNewPhoneFragment.request = null;
        bindNewPhoneFragment.dismissLoading();
        bindNewPhoneFragment.showDialog(message);
    }
}
