/*
 * Listener for OutpayDetailRequester that passes a loaded pay detail to the pay-detail fragment's
 * onSelected; a null detail is dropped without any call.
 */
package com.baidu.tuan.business.newfinance;

class PayDetailCallback implements OutpayDetailRequester.DetailListener {
    final FinanceWithdrawPayDetailFragment fragment;

    PayDetailCallback(FinanceWithdrawPayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDetailLoaded(com.baidu.tuan.business.newfinance.settlement.PayDetailResponse.PayDetailData detail) {
        if (detail != null) {
            this.fragment.onSelected(detail);
        }
    }
}
