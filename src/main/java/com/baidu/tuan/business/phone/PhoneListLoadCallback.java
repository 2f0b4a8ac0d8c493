/*
 * Network callback for loading the whole phone list. On start it shows a blocking loading message.
 * On success it stores the result as mobileList, empties the city and branch adapters, refills the
 * cities from the result and selects the first one. Both outcomes clear mobileListRequest and hide
 * the loading message.
 */
package com.baidu.tuan.business.phone;

import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

class PhoneListLoadCallback extends BaseCallback<PhoneListResult> {

    final PhoneListFragment listFragment;

    PhoneListLoadCallback(PhoneListFragment list) {
        this.listFragment = list;
    }

    @Override
    public void onRequestStart(Request2 request2) {
        super.onRequestStart(request2);
        this.listFragment.showLoadingMessage(this.listFragment.getString(R.string.phone_list_loading_data), false,
                null);
    }

    @Override
    public void onSuccess(Request2 request2, RequestResult requestResult, PhoneListResult phoneListResult) {
        this.listFragment.dismissLoading();
        this.listFragment.mobileList = phoneListResult;
        this.listFragment.mobileListRequest = null;
        // Old cities and branches are cleared before the null check, so a result without res
        // leaves both lists empty rather than stale.
        this.listFragment.cityAdapter.clear();
        this.listFragment.branchAdapter.setBranches(null);
        this.listFragment.branchAdapter.notifyDataSetChanged();
        if (this.listFragment.mobileList.res != null) {
            this.listFragment.cityAdapter.addAll(this.listFragment.mobileList.res.getCityList());
            // selectCity(0) runs even when the result holds no cities.
            this.listFragment.selectCity(0);
        }
    }

    @Override
    public void showError(Request2 request2, RequestResult requestResult, String msg) {
        super.showError(request2, requestResult, msg);
        this.listFragment.dismissLoading();
        this.listFragment.mobileListRequest = null;
    }

}
