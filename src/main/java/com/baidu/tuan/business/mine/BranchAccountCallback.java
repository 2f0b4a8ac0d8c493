/*
 * Drives the branch management fragment through one account list request. Starting the request
 * shows a cancelable loading dialog. Success or error ends the pull refresh, and success with data
 * replaces the adapter rows with the accounts of the first data entry.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.mine.model.AccountListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class BranchAccountCallback extends BaseResponseCallback<AccountListResponse> {
    final BranchManagementFragment fragment;

    BranchAccountCallback(BranchManagementFragment branchManagementfragment) {
        this.fragment = branchManagementfragment;
    }

    @Override
    public void onRequestStart(MapiRequest mapirequest) {
        super.onRequestStart(mapirequest);
        // The cancel listener keeps this callback, and through it the fragment, so cancelling the
        // dialog can abort the request.
        fragment.showCancelableLoading(false, new BranchCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapirequest, MapiResponse mapiresponse, AccountListResponse branchresponse) {
        // Success and error both dismiss the loading dialog and end the pull refresh, so neither path
        // leaves the dialog showing.
        fragment.dismissLoading();
        fragment.branchListView.onRefreshComplete();

        // Only data[0] is read. A null res, a null or empty data array, or a null first entry
        // leaves the current rows untouched.
        if (branchresponse.res != null && branchresponse.res.data != null && branchresponse.res.data.length != 0 && branchresponse.res.data.length > 0
                && branchresponse.res.data[0] != null) {
            // Clearing before adding replaces the rows instead of appending, so repeated refreshes
            // do not duplicate accounts.
            fragment.adapter.clear();
            fragment.adapter.addAll(branchresponse.res.data[0].accountList);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(MapiRequest mapirequest, MapiResponse mapiresponse, String s) {
        // The base error handling runs first, then the fragment cleanup below.
        super.onError(mapirequest, mapiresponse, s);
        fragment.dismissLoading();
        fragment.branchListView.onRefreshComplete();
    }
}
