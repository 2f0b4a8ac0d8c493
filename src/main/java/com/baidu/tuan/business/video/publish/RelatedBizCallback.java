/*
 * Network callback for the related-merchant list: a parsed MerchantListResponse goes to the
 * listener's onSuccess, while an error is first logged under the getRelatedBizList tag and its
 * message then passed to onError.
 */
package com.baidu.tuan.business.video.publish;

import com.baidu.tuan.business.video.publish.model.MerchantListResponse;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class RelatedBizCallback extends BaseCallback<MerchantListResponse> {

    final RelatedBizPresenter.RelatedBizListener listener;
    final RelatedBizPresenter owner;

    RelatedBizCallback(RelatedBizPresenter owner, RelatedBizPresenter.RelatedBizListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Request2 request2, RequestResult requestResult, MerchantListResponse merchantListResponse) {
        if (null != listener) {
            listener.onSuccess(merchantListResponse);
        }
    }

    @Override
    public void showError(Request2 request2, RequestResult requestResult, String s) {
        LogUtil2.log("getRelatedBizList", "error: " + s);
        // With a null listener the error is still logged, but nothing else happens.
        if (null != listener) {
            listener.onError(s);
        }
    }
}
