/*
 * Request for the getCard path, carrying the user's numeric uid and a card number string. uid is a
 * primitive long, so it reads 0 until set.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;

/**
 * 快钱获取银行卡列表的Request
 * 
 */
public class KuaiQianGetCardRequest implements IDrRequest {

    // 路径
    public final static String PATH = "json/finance/v1/QuickPaySerivice/getCard";
    private long uid;
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public long getUid() {
        return uid;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
