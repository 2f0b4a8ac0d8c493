/*
 * Request bean for the prePay path, carrying the user id, amount, card, bound phone and holder
 * identity. Unlike the dynamic-code and submit requests it has no order number. It also carries a
 * fixed source type that callers cannot change.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianIdentity;

/**
 * 预支付的Request
 *
 */
public class KuaiQianPrePayRequest implements IDrRequest {

    public final static String PATH = "json/finance/v1/QuickPaySerivice/prePay";

    // =============需要传递到服务器端的字段=================
    // 百度用户id
    private long uid;
    // 充值金额
    private float amount;
    // 需要支付的银行卡的信息
    private KuaiQianCard card;
    // 绑定的手机号
    private String phone;
    // 持卡人的身份证信息
    private KuaiQianIdentity identity;
    /**
     * A final constant 22 with no getter or setter, so every prepay request has the same value and
     * no caller can change it.
     */
    private final int srcType = 22;


    public float getAmount() {
        return amount;
    }

    public KuaiQianCard getCard() {
        return card;
    }

    public KuaiQianIdentity getIdentity() {
        return identity;
    }

    // ============================getters and seters===============
    public String getPhone() {
        return phone;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Same float storage as the other requests: 0.1f is held as about 0.100000001, not exactly one
     * tenth.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCard(KuaiQianCard card) {
        this.card = card;
    }

    public void setIdentity(KuaiQianIdentity identity) {
        this.identity = identity;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
