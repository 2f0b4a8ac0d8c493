/*
 * Passes the result of the deal-list request back to its DealSelectPopup.
 */
package com.baidu.tuan.business.newcomment.reply;

import com.baidu.tuan.business.newcomment.model.DealTypeListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class ItemSelectCallback extends BaseResponseCallback<DealTypeListResponse> {
    final DealSelectPopup popup;

    ItemSelectCallback(DealSelectPopup owner) {
        this.popup = owner;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, DealTypeListResponse obj) {
        popup.populateFromResponse(obj);
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        popup.populateFromResponse(null);
    }
}
