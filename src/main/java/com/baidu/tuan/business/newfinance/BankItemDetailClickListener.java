/*
 * Detail click handler for a row in FinanceBankAdapter. It passes the card bound to that row to
 * the adapter's detailListener, and does nothing while no detail listener is set.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse;

class BankItemDetailClickListener implements View.OnClickListener {
    final FinanceBankAdapter adapter;
    final BankCardListResponse.BankCard card;

    BankItemDetailClickListener(final FinanceBankAdapter adapter, final BankCardListResponse.BankCard card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(final View view) {
        if (this.adapter.detailListener != null) {
            this.adapter.detailListener.onDetail(this.card);
        }
    }
}
