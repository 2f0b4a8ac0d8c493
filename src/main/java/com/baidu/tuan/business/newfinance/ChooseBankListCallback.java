/*
 * Drives one bank-list request. On start it shows a cancelable loading dialog; on success or error
 * it dismisses the dialog and clears the fragment's request reference. A successful response that
 * carries data rebuilds the grouped list, expands its groups and builds the flat search items. The
 * raw JSON is then written to the "banklist_json" file cache.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.BankListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class ChooseBankListCallback extends BaseResponseCallback<BankListResponse> {
    final ChooseBankFragment fragment;

    ChooseBankListCallback(ChooseBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest r) {
        super.onRequestStart(r);
        // The cancel listener routes a dialog cancel back to the fragment's cancelRequest through
        // this callback.
        this.fragment.showCancelableLoading(false, new ChooseBankListCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest r,
            MapiResponse p, BankListResponse c2) {
        this.fragment.dismissLoading();
        this.fragment.request = null;
        ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.bank_list_update_succ_tip);
        // A missing res, a null data array or an empty one keeps the current list on screen,
        // though the success toast has already shown.
        if (!(c2.res == null || c2.res.data == null || c2.res.data.length <= 0)) {
            this.fragment.updateBankList(c2);
            // The adapter is refreshed before expandAllGroups runs, and the search items are then
            // built from the same response.
            this.fragment.bankListAdapter.notifyDataSetChanged();
            this.fragment.expandAllGroups();
            this.fragment.buildBankItems(c2);
        }
        // The cache is written even when the data array was empty, as long as raw bytes came back;
        // new String decodes them with the platform default charset.
        if (p.getRawData() != null) {
            JsonFileCache.writeFile(this.fragment.getActivity(), "banklist_json", new String(p.getRawData()));
        }
    }

    @Override
    public void onError(MapiRequest r,
            MapiResponse p, String message) {
        // The loading dialog is closed and the request cleared before the base error handling runs.
        this.fragment.dismissLoading();
        this.fragment.request = null;
        super.onError(r, p, message);
    }
}
