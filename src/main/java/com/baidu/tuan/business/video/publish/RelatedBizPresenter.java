/*
 * Loads the merchants that may be linked to a video by posting the login ticket to the
 * merchant-selection endpoint through the fragment's account manager. Only the latest request is
 * held in a field; each load cancels the previous one before it starts.
 */
package com.baidu.tuan.business.video.publish;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.video.publish.model.MerchantListResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;

import java.util.HashMap;
import java.util.Map;

/**
 * 关联商家业务逻辑
 */
public class RelatedBizPresenter {

    private BUFragment fragment;

    private Request2 uploadRequest;
    /**
     * Built on the first load and reused afterwards, so it keeps the listener passed to that first
     * call.
     */
    private BaseCallback<MerchantListResponse> listenerCallback;


    public interface RelatedBizListener {
        void onSuccess(MerchantListResponse response);
        void onError(String errorMsg);
    }

    public RelatedBizPresenter(BUFragment fragment) {
        this.fragment = fragment;
    }

    public void cancel() {
        if (null != fragment && null != uploadRequest) {
            fragment.getAccountManager().cancel(uploadRequest, true);
        }
        // Cleared even when the fragment is null, so a later cancel has nothing to act on.
        uploadRequest = null;
    }

    public void loadMerchants(RelatedBizListener listener) {
        if (null == fragment) {
            return;
        }

        // Drops the earlier request before the field is overwritten with the new one.
        cancel();

        if (null == listenerCallback) {
            listenerCallback = new RelatedBizCallback(this, listener);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());

        String url = ApiUrlProvider.getInstance().getHttp2Url() + "/api/smartWriting/merchantSel";

        uploadRequest = new Request2.Builder()
                .post(url, params)
                .setResponseClass(MerchantListResponse.class)
                .build();

        fragment.getAccountManager().execute(uploadRequest, listenerCallback);
    }
}
