/*
 * Receives an order's delivery info once OrderPresenter.loadLogisticsInfo succeeds.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import com.baidu.merchant.sv.data.model.order.logistics.LogisticsInfo;

public interface OrderLogisticInfoView {
    void onLogisticsLoaded(LogisticsInfo logisticsInfo);
}
