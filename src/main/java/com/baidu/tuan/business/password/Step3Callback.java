/*
 * Handles the request that sets the new password in step three. A cancelable loading dialog covers
 * the request. On success it logs stat events, shows the server's message, reports RESULT_OK to
 * the host activity and closes the page. An error only dismisses the dialog and clears the stored
 * request.
 */
package com.baidu.tuan.business.password;

import android.app.Activity;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class Step3Callback extends BaseResponseCallback<BaseResponse2> {

    final PasswordFragment fragment;

    Step3Callback(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        fragment.showCancelableLoading(false, new Step3CancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 data) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id), fragment.getString(R.string.password_stat_step3_succ_name));
        // A second success event is logged only when findType equals "phone".
        if (CommonUtils.equalsText("phone", fragment.findType)) {
            StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.password_stat_all_id),
                    fragment.getString(R.string.password_stat_findpwd_by_phone_succ));
        }
        fragment.dismissLoading();
        fragment.resetPwdRequest = null;
        // A null body still counts as success; only the toast is skipped.
        if (data != null) {
            ToastUtils.showCenterToastContext(fragment.getActivity(), data.info);
        }
        // The result is set before closing, so the activity that launched this page receives
        // RESULT_OK.
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.closePage();
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        super.onError(request, response, error);
        fragment.dismissLoading();
        fragment.resetPwdRequest = null;
    }
}
