/*
 * Wraps one flag telling whether payment is possible; it is false until set, and
 * KuaiQianSupportPay holds one of these per type.
 */
package com.baidu.ecom.paymodule.quickpay.bean;

import com.baidu.ecom.paymodule.base.Unprogardable;

/**
 * 快钱是否支持付款的bean
 * 
 */
public class KuaiQianCanPayBean implements Unprogardable {

    private boolean canpay;

    // ====================accessors and mutators==================
    public boolean isCanpay() {
        return canpay;
    }

    public void setCanpay(boolean canpay) {
        this.canpay = canpay;
    }
}
