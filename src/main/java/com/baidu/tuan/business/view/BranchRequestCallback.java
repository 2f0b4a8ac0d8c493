/*
 * Drives the dialog through one branch-list request. A loading dialog shows while it runs. On
 * success the response is preselected, applied to both lists and cached as raw JSON under
 * "branch_json", which initViews reads the next time the dialog opens.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class BranchRequestCallback extends BaseResponseCallback<BranchResponse> {

    final ChooseBranchDialog dialog;

    BranchRequestCallback(ChooseBranchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(MapiRequest request) {
        // The loading dialog does not close on outside touches, and cancelling it aborts the
        // request.
        dialog.showDefaultLoading(false, new BranchRequestCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BranchResponse content) {
        dialog.hideLoadingDialog();
        ToastUtils.showCenterToastContextRes(dialog.getContext(), R.string.branch_update_success);

        // The response is preselected first because that sets the city index applyResponse opens
        // on.
        dialog.preselectMerchant(content);
        dialog.applyResponse(content);

        JsonFileCache.writeFile(dialog.getContext(), "branch_json",
                new String(response.getRawData()));
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorinfo) {
        super.onError(request, response, errorinfo);

        dialog.hideLoadingDialog();
    }

}
