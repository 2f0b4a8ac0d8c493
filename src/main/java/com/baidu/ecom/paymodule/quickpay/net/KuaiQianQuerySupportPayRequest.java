/*
 * Request for the payment methods a user may use in quick pay: PATH names the server endpoint and
 * uid names the user, 0 until set.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;

/**
 * 快钱查询用户可用支付方式的Request
 */
public class KuaiQianQuerySupportPayRequest implements IDrRequest {

    // 路径
    public final static String PATH = "json/finance/v1/QuickPaySerivice/querySupportPayMethod";
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
