/*
 * Response to a support-pay query: an array of KuaiQianSupportPay, each holding per-type can-pay
 * flags, plus the inherited options and errors.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianSupportPay;

public class KuaiQianQuerySupportPayResponse extends KuaiQianBaseResponse {

    private KuaiQianSupportPay[] data;

    // ======================accessors and mutators=================
    public KuaiQianSupportPay[] getData() {
        return data;
    }

    public void setData(KuaiQianSupportPay[] data) {
        this.data = data;
    }

}
