/*
 * Network callback for reloading one branch's phone bindings. On start it shows a blocking refresh
 * message. On success it replaces the selected branch's bindings with those in the response and
 * redraws the branch list. Both success and error clear the fragment's bindingListRequest and hide
 * the loading message.
 */
package com.baidu.tuan.business.phone;

import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

import java.util.List;

class PhoneBindingRefreshCallback extends BaseCallback<PhoneListResponse> {

    final PhoneListFragment listFragment;

    PhoneBindingRefreshCallback(PhoneListFragment list) {
        this.listFragment = list;
    }

    @Override
    public void onRequestStart(Request2 request2) {
        super.onRequestStart(request2);
        this.listFragment.showLoadingMessage(this.listFragment.getString(R.string.phone_list_edit_refresh), false,
                null);
    }

    @Override
    public void onSuccess(Request2 request2, RequestResult requestResult, PhoneListResponse phoneListResponse) {
        // Both outcomes null this field, so it is non-null only while a refresh is in flight.
        this.listFragment.bindingListRequest = null;
        this.listFragment.dismissLoading();
        if (this.listFragment.selectedBranch != null && phoneListResponse.res != null) {
            // Setting the array alone would not change what the row shows, because
            // getBindingBeanList builds its list once and caches it, so the cached list is cleared
            // and refilled in place.
            this.listFragment.selectedBranch.bindingBeans = phoneListResponse.res.bindingBeans;
            final List<PhoneListResult.PhoneBinding> bindings =
                    this.listFragment.selectedBranch.getBindingBeanList();
            bindings.clear();
            // A response with no bindings returns a single null placeholder from
            // getBindingBeanList, so the branch still gets one empty row.
            bindings.addAll(phoneListResponse.res.getBindingBeanList());
        }
        this.listFragment.branchAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Request2 request2, RequestResult requestResult, String msg) {
        super.showError(request2, requestResult, msg);
        this.listFragment.bindingListRequest = null;
        this.listFragment.dismissLoading();
    }

}
