/*
 * Request bean for the getDynNum path, which asks for a dynamic code for a payment. It carries the
 * user id, amount, order id, the card, the bound phone and the holder's identity. The card and
 * identity are the same Parcelable beans that KuaiQianSubmitRequest carries, and uid defaults to 0
 * and amount to 0.0 when unset.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianIdentity;

/**
 * 获取动态口令的Request
 * 
 */
public class KuaiQianGetDynNumRequest implements IDrRequest {

    /**
     * Endpoint path; it shares its json/finance/v1/QuickPaySerivice prefix with the getCard,
     * prePay and submitPay paths.
     */
    public final static String PATH = "json/finance/v1/QuickPaySerivice/getDynNum";

    // =============需要传递到服务器端的字段=================
    // 百度用户id
    private long uid;

    // 充值金额
    private float amount;

    // 订单的ID
    private String orderNo;

    // 需要支付的银行卡的信息
    private KuaiQianCard card;

    // 绑定的手机号
    private String phone;

    // 持卡人的身份证信息
    private KuaiQianIdentity identity;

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
    public String getOrderNo() {
        return orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public long getUid() {
        return uid;
    }

    /**
     * amount is a float, so decimal sums are stored inexactly: 19.99f holds about 19.9899998. Any
     * rounding to cents has to happen where the value is produced or read.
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

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
