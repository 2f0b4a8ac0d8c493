/*
 * Handles the bank-list request for ChooseBankFragment. On start it shows a cancelable loading
 * dialog, and cancelling that dialog calls back into the fragment. On success or error it closes
 * the dialog and clears the fragment's request field, so a later refresh can start a new request.
 * A successful, non-empty response is grouped, shown and expanded, and the raw JSON body is
 * written to the file cache under the key banklist_json.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.finance.model.BankListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

/**
 * 请求list的回调
 */
class ChooseBankCallback extends BaseResponseCallback<BankListResponse> {

    final ChooseBankFragment fragment;

    ChooseBankCallback(ChooseBankFragment chooseBankFragment) {
        this.fragment = chooseBankFragment;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
        this.fragment.showCancelableLoading(false, new ChooseBankCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BankListResponse bankListResponse) {
        this.fragment.dismissLoading();
        this.fragment.request = null;
        ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.bank_list_update_succ_tip);
        // The list is rebuilt only when res, res.data and at least one entry exist. An empty or
        // missing list leaves the current rows on screen, but the success toast is still shown and
        // the raw body is still cached.
        if (!(bankListResponse.res == null || bankListResponse.res.data == null || bankListResponse.res.data.length <= 0)) {
            this.fragment.collectBanks(bankListResponse);
            // The groups are set before the list is refreshed and expanded, as loadBankData does.
            this.fragment.showBankList(bankListResponse);
            this.fragment.bankAdapter.notifyDataSetChanged();
            this.fragment.expandAllGroups();
        }
        if (mapiResponse.getRawData() != null) {
            JsonFileCache.writeFile(this.fragment.getActivity(), "banklist_json", new String(mapiResponse.getRawData()));
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        // The loading dialog is closed and the request cleared before the base error handling runs.
        this.fragment.dismissLoading();
        this.fragment.request = null;
        super.onError(mapiRequest, mapiResponse, message);
    }
}
