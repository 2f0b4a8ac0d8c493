/*
 * Handles the card-count summary for StorecardFragment. A success with res stores the summary in
 * the fragment's cardDetail and posts message 2 so the header is redrawn with the new totals. An
 * error posts message 3 and shows the error text as a centered toast.
 */
package com.baidu.tuan.business.storecard;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.storecard.model.StoreCardSummaryResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class StorecardCountCallback extends BaseResponseCallback<StoreCardSummaryResponse> {
    final StorecardFragment fragment;

    StorecardCountCallback(StorecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, StoreCardSummaryResponse result) {
        // A success without res goes to onRequestFailed. cardDetail is left as it was, so the
        // header keeps its previous totals.
        if (result.res != null) {
            fragment.cardDetail = result.res;
            fragment.handler.sendEmptyMessage(2);
        } else {
            onRequestFailed(request, response);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        // Message 3 reruns updateHeader without touching cardDetail, so a failed count still
        // refreshes the name line.
        fragment.handler.sendEmptyMessage(3);
        ToastUtils.showCenterToastContext(fragment.getActivity(), error);
    }
}
