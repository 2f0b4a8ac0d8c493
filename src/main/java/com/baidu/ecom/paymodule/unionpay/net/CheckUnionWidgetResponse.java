/*
 * Reply to the widget payment check. amt is the amount that arrived and stays 0 when absent, which
 * the charge screen treats as not finished.
 */
package com.baidu.ecom.paymodule.unionpay.net;

import com.baidu.ecom.paymodule.net.BaseDrResponse;

/**
 * 银联控件支付结果：已到账金额（元）
 */
public class CheckUnionWidgetResponse extends BaseDrResponse {
    private int amt;

    public int getAmt() {
        return amt;
    }
}
