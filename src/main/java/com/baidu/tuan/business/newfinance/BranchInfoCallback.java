/*
 * Receives the branch list response and passes its branch groups to the fragment's branch
 * listener, which builds the branch filter from them.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class BranchInfoCallback extends BaseResponseCallback<BranchResponse> {
    final FinanceIncomeFragment fragment;

    BranchInfoCallback(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BranchResponse result) {
        // A response without res is ignored, so no filter update happens in that case.
        if (result.res != null) {
            this.fragment.branchListener.onBranchesLoaded(result.res.value);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMsg) {
    }
}
