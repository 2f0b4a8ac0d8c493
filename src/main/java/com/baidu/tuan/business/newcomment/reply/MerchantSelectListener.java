/*
 * Response callback for the store selector request. Success forwards the parsed response to
 * showMerchants. An error calls showMerchants with null, so the popup still gets its default
 * all-cities entry.
 */
package com.baidu.tuan.business.newcomment.reply;

import com.baidu.tuan.business.newcomment.model.MerchantSelectResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class MerchantSelectListener extends BaseResponseCallback<MerchantSelectResponse> {

    final MerchantSelectPopup popup;

    MerchantSelectListener(MerchantSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, MerchantSelectResponse data) {
        popup.showMerchants(data);
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        popup.showMerchants(null);
    }
}
