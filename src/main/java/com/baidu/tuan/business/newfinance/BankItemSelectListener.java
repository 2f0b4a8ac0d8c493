/*
 * Select handler for a row in FinanceBankAdapter. It passes the card to actionListener.onSelect
 * unless that card is already the default, so tapping the current default card sends no event;
 * with no listener set, nothing happens either.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse;

class BankItemSelectListener implements View.OnClickListener {
    final FinanceBankAdapter adapter;
    final BankCardListResponse.BankCard card;

    BankItemSelectListener(final FinanceBankAdapter adapter, final BankCardListResponse.BankCard card) {
        this.adapter = adapter;
        this.card = card;

    }

    @Override
    public void onClick(final View view) {
        if (!this.card.isDefaultCard() && this.adapter.actionListener != null) {
            this.adapter.actionListener.onSelect(this.card);
        }
    }
}
