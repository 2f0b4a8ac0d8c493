/*
 * Opens the branch dialog for a merchant and forwards the user's choice or cancel through
 * MerchantSelectListener. A missing "merchantId" reads as 0 through optLong. If the lifecycle
 * check fails, the request returns without calling back.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.tuan.business.view.ChooseBranchDialog;

import org.json.JSONObject;

/**
 * 打开店铺选择框, 异步
 */

public class MerchantSelectAction extends CallbackAction {

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        if(!container.checkLifecycle()){
            return;
        }
        long merchantId = args.optLong("merchantId");
        final ChooseBranchDialog dialog = new ChooseBranchDialog(container.getActivityContext(), merchantId);
        dialog.showWithListener(new MerchantSelectListener(this, callback));
    }
}
