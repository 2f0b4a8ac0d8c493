/*
 * Receives detail data loaded by OutpayDetailRequester and hands it to the fragment for binding; a
 * null payload is ignored, so the view keeps what it already shows.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.PayDetailResponse;

class AutopayDetailCallback implements OutpayDetailRequester.DetailListener {
    final FinanceAutopayDetailFragment fragment;

    AutopayDetailCallback(final FinanceAutopayDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onDetailLoaded(final PayDetailResponse.PayDetailData payDetailData) {
        if (payDetailData != null) {
            this.fragment.bindPayDetail(payDetailData);
        }
    }
}
