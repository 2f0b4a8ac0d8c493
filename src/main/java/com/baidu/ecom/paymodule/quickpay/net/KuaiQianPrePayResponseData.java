/*
 * Holds the order number returned by the quick-pay pre-payment call; it stays null until
 * setOrderNo runs.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.base.Unprogardable;

/**
 * 快钱支付前申请返回的订单
 */
public class KuaiQianPrePayResponseData implements Unprogardable {
    // 订单号
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
