/*
 * Receives an order's refund progress once OrderPresenter.loadMoneyTrack succeeds.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import com.baidu.merchant.sv.data.model.order.refund.MoneyTrackInfo;

public interface OrderMoneyTrackView {
    void onMoneyTrackLoaded(MoneyTrackInfo moneyTrackInfo);
}
