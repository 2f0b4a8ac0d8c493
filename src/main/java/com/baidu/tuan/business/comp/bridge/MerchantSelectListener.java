/*
 * Turns branch dialog outcomes into success responses on the hybrid callback. Cancel sends
 * {"click":"cancel"}. A selection sends "confirm" with the merchant and city ids and names. Both
 * are successes, so the page tells them apart only by "click".
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.business.view.ChooseBranchDialog;

import org.json.JSONObject;

class MerchantSelectListener implements ChooseBranchDialog.BranchSelectListener {

    final MerchantSelectAction action;

    final BaseAction.AsyncCallback callback;

    MerchantSelectListener(MerchantSelectAction action, BaseAction.AsyncCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        JSONObject response = new JSONObject();
        try {
            response.put("click", "cancel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelling is not reported as a failure; the page gets a success with "click" set to
        // "cancel".
        action.sendSuccess(callback, response);
    }

    @Override
    public void onBranchSelected(long merchantId, String merchantName, long cityId, String cityName) {
        /**
         * {
         * "click":"confirm", //or cancel
         * "merchantId":id,
         * "merchantName":merchantName,
         * "cityId":cityId,
         * "cityName":cityName
         * }
         */
        JSONObject response = new JSONObject();
        try {
            // For example, picking merchant 12 "A" in city 1 "B" sends
            // {"click":"confirm","merchantId":12,"merchantName":"A","cityId":1,"cityName":"B"}.
            response.put("click", "confirm");
            response.put("merchantId", merchantId);
            response.put("merchantName", merchantName);
            response.put("cityId", cityId);
            response.put("cityName", cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        action.sendSuccess(callback, response);
    }
}
