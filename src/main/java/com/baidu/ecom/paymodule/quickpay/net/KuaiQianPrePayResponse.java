/*
 * Prepay response holding an array of KuaiQianPrePayResponseData next to the inherited options and
 * errors.
 */
package com.baidu.ecom.paymodule.quickpay.net;



public class KuaiQianPrePayResponse extends KuaiQianBaseResponse{

    private KuaiQianPrePayResponseData[] data;

    public KuaiQianPrePayResponseData[] getData() {
        return data;
    }

    public void setData(KuaiQianPrePayResponseData[] data) {
        this.data = data;
    }
}
