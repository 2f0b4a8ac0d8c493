package com.baidu.merchant.sv.ui.sv_shop.goods;

import com.baidu.merchant.sv.base.Listener;

/**
 * Marks what hears the shop's goods presenter; each page sets its own callback on it.
 */
public interface GoodsCallback extends Listener {
}
