/*
 * Request to check whether a UnionPay widget payment arrived. uid and the transDate from the order
 * reply identify the payment, and UnionPayModule.checkUnionWidgetResult sets both before sending
 * it to PATH.
 */
package com.baidu.ecom.paymodule.unionpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;

/**
 * 查询银联控件支付结果的Request
 */
public class CheckUnionWidgetResultRequest implements IDrRequest {

    // 路径
    public final static String PATH = "json/finance/v1/UnionPayService/checkUnionWidgetResult";
    private long uid;
    // 下单返回的交易日期
    private String transDate;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }
}
