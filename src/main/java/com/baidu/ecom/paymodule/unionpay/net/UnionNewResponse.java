/*
 * Order reply read by UnionPayModule. tn becomes the status message, transDate keys the later
 * arrival check, and remainAmount goes to the listener.
 */
package com.baidu.ecom.paymodule.unionpay.net;

import com.baidu.ecom.paymodule.net.BaseDrResponse;

/**
 * 银联控件支付下单的Response：交易流水号、交易日期和账户余额
 */
public class UnionNewResponse extends BaseDrResponse {
    private String tn;
    private String transDate;
    private float remainAmount;

    public String getTn() {
        return tn;
    }

    public String getTransDate() {
        return transDate;
    }

    public float getRemainAmount() {
        return remainAmount;
    }
}
