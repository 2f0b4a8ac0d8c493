/*
 * Groups three KuaiQianCanPayBean flags under the keys type_10, type_13 and type_14, each saying
 * whether payment is possible for that type. Any of them stays null when not set, so callers must
 * check for null before reading isCanpay. KuaiQianQuerySupportPayResponse returns an array of
 * these.
 */
package com.baidu.ecom.paymodule.quickpay.bean;

import com.baidu.ecom.paymodule.base.Unprogardable;

/**
 * 快钱支持支付的平台的bean
 */
public class KuaiQianSupportPay implements Unprogardable {
    private KuaiQianCanPayBean type_10;
    private KuaiQianCanPayBean type_13;
    private KuaiQianCanPayBean type_14;

    // ========================accessors and mutators=====================
    public KuaiQianCanPayBean getType_10() {
        return type_10;
    }

    public KuaiQianCanPayBean getType_13() {
        return type_13;
    }

    public KuaiQianCanPayBean getType_14() {
        return type_14;
    }

    public void setType_10(KuaiQianCanPayBean type_10) {
        this.type_10 = type_10;
    }

    public void setType_13(KuaiQianCanPayBean type_13) {
        this.type_13 = type_13;
    }

    public void setType_14(KuaiQianCanPayBean type_14) {
        this.type_14 = type_14;
    }

}
