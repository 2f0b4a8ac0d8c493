/*
 * Maps the final count response to a Handler message for FinalCountLoader. A positive finalCount
 * sends 0. A zero or negative finalCount, or a missing res, sends 1. An error sends 2. In every
 * case the loader's pending request is cleared first, and no message is sent when the loader has
 * no Handler.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.finance.model.FinalCountResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class FinalCountCallback extends BaseResponseCallback<FinalCountResponse> {

    final FinalCountLoader loader;

    FinalCountCallback(FinalCountLoader finalcountloader) {
        super();
        loader = finalcountloader;
    }

    @Override
    public void onSuccess(MapiRequest mapirequest, MapiResponse mapiresponse,
            FinalCountResponse finalcountresponse) {
        loader.pendingCall = null;
        if (loader.handler != null) {
            if (finalcountresponse.res != null
                    && finalcountresponse.res.finalCount > 0) {
                loader.handler.sendEmptyMessage(0);
            } else {
                loader.handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onError(MapiRequest mapirequest, MapiResponse mapiresponse,
            String s) {
        loader.pendingCall = null;
        if (loader.handler != null) {
            loader.handler.sendEmptyMessage(2);
        }
    }

}
