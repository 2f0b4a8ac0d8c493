/*
 * Request to unbind one quick-pay card. PATH names the endpoint and uid names the user. The card
 * is named by shortCardNo together with bankId, not by a full card number, and both stay null
 * until set.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;

/**
 * 快钱解绑银行卡的Request
 */
public class KuaiQianUnBindCardInfoRequest implements IDrRequest {

    // 路径
    public final static String PATH = "json/finance/v1/QuickPaySerivice/unBindCardInfo";
    private long uid;
    // 卡号缩写
    private String shortCardNo;
    private String bankId;

    public long getUid() {
        return uid;
    }

    public String getShortCardNo() {
        return shortCardNo;
    }

    public String getBankId() {
        return bankId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setShortCardNo(String shortCardNo) {
        this.shortCardNo = shortCardNo;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

}
