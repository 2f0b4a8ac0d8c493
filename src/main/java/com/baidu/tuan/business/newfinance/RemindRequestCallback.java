/*
 * Relays the settlement-remind response from SettlementPresenter's request to its RemindCallback.
 * On success the ProtocolResponse is passed on if a callback was given. showError has an empty
 * body, so a failure produces no call to the RemindCallback.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.ProtocolResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class RemindRequestCallback extends BaseCallback<ProtocolResponse> {
    final SettlementPresenter presenter;
    /**
     * May be null; onSuccess checks for null before using it.
     */
    final SettlementPresenter.RemindCallback callback;

    RemindRequestCallback(final SettlementPresenter presenter, final SettlementPresenter.RemindCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final Request2 request2, final RequestResult requestResult, final ProtocolResponse protocolResponse) {
        if (this.callback != null) {
            this.callback.onAuthorizeInfo(protocolResponse);
        }
    }

    @Override
    public void showError(final Request2 request2, final RequestResult requestResult, final String s) {
    }
}
