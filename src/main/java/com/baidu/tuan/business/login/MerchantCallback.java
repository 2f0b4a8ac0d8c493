/*
 * Handles the merchant-list response. It shows a cancelable loading message while the request
 * runs, caches the raw response, stores the first merchant in preferences and tells the handler
 * which case applies: 10 when CommonUtils.hasMerchant holds, 11 for a non-empty list where it does
 * not, 12 for an empty list and 13 for most errors.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class MerchantCallback extends BaseResponseCallback<BranchResponse> {

    final LoginRequestManager manager;

    MerchantCallback(LoginRequestManager loginManager) {
        manager = loginManager;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        if (manager.fragment != null) {
            // Cancelling this loading message aborts the request through LoadingCancelListener.
            manager.fragment.showLoadingMessage(manager.fragment.getString(R.string.login_loading_branch), false , new LoadingCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BranchResponse result) {

        // Cleared first so a later cancel does not abort a request that has already finished; the
        // rest is skipped when fragment is null.
        manager.merchantRequest = null;
        if (manager.fragment != null) {
            manager.fragment.dismissLoading();
            // 写入缓存
            JsonFileCache.writeFile(manager.fragment.getActivity(),
                    "branch_json", new String(response.getRawData()));
    
            // A null res, null value array or zero-length array all count as having no merchant.
            if (result.res != null && result.res.value != null
                    && result.res.value.length > 0) {
                boolean isSingleBranch = CommonUtils.hasMerchant(result);
                if (isSingleBranch) {
                    BUPreference preference = BUApplication.getPreference();
                    preference.setBranchBiz(CommonUtils.getFirstMerchant(result));
                    preference.setSingleBranch(isSingleBranch);
                    if (manager.handler != null) {
                        manager.handler.sendEmptyMessage(10);
                    }
                } else {
                    // The first merchant, which may be null, is stored as first-branch info
                    // instead of the branch biz.
                    BranchItem item = CommonUtils.getFirstMerchantOrNull(result);
                    BUApplication.getPreference().setFirstBranchInfo(item);
                    if (manager.handler != null) {
                        manager.handler.sendEmptyMessage(11);
                    }
                    
                }
            } else {

                // -1 marks the account as having no merchant.
                BUApplication.getPreference().setBranchBizId(-1L);//无商户id

                if (manager.handler != null) {
                    manager.handler.sendEmptyMessage(12);
                }
            }
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {

        manager.merchantRequest = null;
        if (manager.fragment != null) {
            manager.fragment.dismissLoading();
        }
        // 这里选择屏蔽用户错误
        if (response == null || response.getStatus() == null
                || (response.getStatus().getCode() != 101 
                && response.getStatus().getCode() != 102)) {
            
            // Status codes 101 and 102 are kept from the handler. For example, code 101 sends
            // nothing, while code 500, a null response or a null status sends message 13.
            if(manager.handler != null){
                manager.handler.sendEmptyMessage(13);
            }
            
        }
    }

}
