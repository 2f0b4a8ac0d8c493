/*
 * Order request for a UnionPay widget charge, sent to PATH. UnionPayModule.requestPay fills in uid
 * and the amount only after rejecting amounts of zero or below.
 */
package com.baidu.ecom.paymodule.unionpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;

/**
 * 银联控件支付下单的Request
 */
public class UnionNewRequest implements IDrRequest {

    // 路径
    public final static String PATH = "json/finance/v1/UnionPayService/addUnionWidgetPay";
    private long uid;
    // 充值金额（元）
    private float amount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
