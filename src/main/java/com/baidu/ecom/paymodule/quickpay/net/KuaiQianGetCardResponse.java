/*
 * Response to the card-list request: the inherited options and errors plus an array of
 * KuaiQianCard that stays null if not set.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;

/**
 * 快钱获取银行卡列表的Response
 * 
 */
public class KuaiQianGetCardResponse extends KuaiQianBaseResponse {

    private KuaiQianCard[] data;

    public KuaiQianCard[] getData() {
        return data;
    }

    public void setData(KuaiQianCard[] data) {
        this.data = data;
    }

}
