/*
 * Drives the UI around the branch reset-password request. When the request starts, it shows a
 * cancelable loading whose cancel asks the fragment to cancel the request. On success it logs,
 * hides loading, toasts a tip naming the branch account, sets RESULT_OK and closes the page. On
 * error it defers to the base handling and then hides loading.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class BranchResetPwdResultCallback extends BaseResponseCallback<BaseResponse2> {

    final BranchAccountResetPwdFragment branchResetPwdFragment;

    BranchResetPwdResultCallback(BranchAccountResetPwdFragment branchResetPwdFragment) {
        this.branchResetPwdFragment = branchResetPwdFragment;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
        // Cancelling this loading runs BranchResetPwdCancelListener, which calls the fragment's
        // cancelRequest.
        branchResetPwdFragment.showCancelableLoading(false, new BranchResetPwdCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 info) {
        ActionLogManager.getInstance().logActionValue("page_branch_manage_resetpwd/submit_suc", 1, 0.0);
        branchResetPwdFragment.dismissLoading();
        // The tip is formatted with the branchAccount stored on the fragment.
        ToastUtils.showCenterToastText(branchResetPwdFragment.getString(R.string.branch_account_resetpwd_succ_tip,
            branchResetPwdFragment.branchAccount));
        branchResetPwdFragment.getActivity().setResult(Activity.RESULT_OK);
        branchResetPwdFragment.closePage();
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMsg) {
        // The base class handles the error message first. This override then only hides loading,
        // leaving the page open for another try.
        super.onError(request, response, errorMsg);
        branchResetPwdFragment.dismissLoading();
    }
}
