/*
 * Response listing the user's bound cards as an array of KuaiQianCard next to the inherited
 * options and errors; the class is declared Serializable.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;

import java.io.Serializable;

/**
 * 快钱的查询用户绑定的认证信息的Response
 * 
 * 
 */
public class KuaiQianQueryBindCardResponse extends KuaiQianBaseResponse implements Serializable{

    private KuaiQianCard[] data;

    public KuaiQianCard[] getData() {
        return data;
    }

    public void setData(KuaiQianCard[] data) {
        this.data = data;
    }

}
