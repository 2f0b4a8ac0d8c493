package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianPrePayResponseData;

public class KuaiQianPrePayResponse extends KuaiQianBaseResponse{

    /**
     * Null until set; check before indexing.
     */
    private KuaiQianPrePayResponseData[] data;

    public KuaiQianPrePayResponseData[] getData() {
        return data;
    }

    public void setData(KuaiQianPrePayResponseData[] data) {
        this.data = data;
    }
}
