/*
 * Handles a branch update request for ChooseBranchBizFragment, reading and writing the fragment's
 * fields directly. At start it shows a cancelable loading dialog tied to BranchCancelListener. On
 * success it closes the dialog, shows a toast, hands the response to the fragment, caches the raw
 * body and stores the first merchant as the chosen branch. On error it runs the base handler, then
 * closes the dialog.
 */
package com.baidu.tuan.business.branch;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class BranchUpdateCallback extends BaseResponseCallback<BranchResponse> {

    final ChooseBranchBizFragment fragment;

    BranchUpdateCallback(ChooseBranchBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        fragment.showCancelableLoading(false, new BranchCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BranchResponse branchResponse) {
        fragment.dismissLoading();
        ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.branch_update_success);
        // onSelected runs before applyBranchData, so the selection is reported before the fragment
        // applies the list data.
        fragment.onSelected(branchResponse);
        fragment.applyBranchData(branchResponse);

        // Cache the raw response body
        JsonFileCache.writeFile(fragment.getActivity(), "branch_json", new String(response.getRawData()));

        BranchResponse.BranchItem branchItem = CommonUtils.getFirstMerchantOrNull(branchResponse);
        // Runs after the fragment has been updated, so a failure here does not undo what the user
        // already sees.
        BUApplication.getPreference().setBranchBiz(branchItem);
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMessage) {
        // The base handling runs before the dialog is closed.
        super.onError(request, response, errorMessage);
        fragment.dismissLoading();
    }
}
