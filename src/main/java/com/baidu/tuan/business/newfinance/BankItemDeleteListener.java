/*
 * Delete-button handler for a row in FinanceBankAdapter. It passes the card bound to that row to
 * the adapter's actionListener, and does nothing while no listener is set.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse;

class BankItemDeleteListener implements View.OnClickListener {
    final FinanceBankAdapter adapter;
    final BankCardListResponse.BankCard card;

    BankItemDeleteListener(final FinanceBankAdapter adapter, final BankCardListResponse.BankCard card) {
        this.adapter = adapter;
        this.card = card;

    }

    @Override
    public void onClick(final View view) {
        if (this.adapter.actionListener != null) {
            this.adapter.actionListener.onDelete(this.card);
        }
    }
}
