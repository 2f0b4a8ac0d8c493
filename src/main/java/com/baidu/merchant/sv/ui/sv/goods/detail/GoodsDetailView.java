package com.baidu.merchant.sv.ui.sv.goods.detail;

import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.order.OrderData.OrderAddressInfo;

/**
 * The goods detail page: the loaded goods (null when the server sent none), and the default
 * delivery address to open the order page with.
 */
public interface GoodsDetailView {
    void showGoodsDetail(GoodsInfo goods);

    void openOrderConfirm(OrderAddressInfo addressInfo);
}
