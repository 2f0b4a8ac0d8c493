/*
 * Request bean for the submitPay path that completes a payment. It carries the user id, amount,
 * order id, the verification code the user typed, the card, the bound phone and the holder's
 * identity. As a Parcelable it can cross Android component boundaries: writeToParcel writes uid,
 * amount, orderNo, validCode, phone, card and identity in that order, and CREATOR reads them back
 * in the same order into a new instance. The nested card and identity go through writeParcelable
 * and readParcelable, so both types must stay Parcelable with their own CREATOR.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.ecom.paymodule.net.IDrRequest;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianIdentity;

/**
 * 提交支付的Request
 * 
 * 
 */
public class KuaiQianSubmitRequest implements Parcelable, IDrRequest {

    public final static String PATH = "json/finance/v1/QuickPaySerivice/submitPay";

    // =============需要传递到服务器端的字段=================
    // 百度用户id
    long uid;

    // 充值金额
    float amount;

    // 订单的ID
    String orderNo;

    // 输入的验证码
    String validCode;

    // 需要支付的银行卡的信息
    KuaiQianCard card;

    // 绑定的手机号
    String phone;

    // 持卡人的身份证信息
    KuaiQianIdentity identity;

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

    public String getValidCode() {
        return validCode;
    }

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

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitives first, then strings, then nested objects; createFromParcel must read the same
        // types in the same sequence, since a Parcel has no field names.
        dest.writeLong(uid);
        dest.writeFloat(amount);
        dest.writeString(orderNo);
        dest.writeString(validCode);
        dest.writeString(phone);
        // writeParcelable records the class name before the object's own data, which lets
        // readParcelable pick the right CREATOR. A null card or identity is written as a null
        // marker and reads back as null.
        dest.writeParcelable(card, flags);
        dest.writeParcelable(identity, flags);
    }

    public static final Parcelable.Creator<KuaiQianSubmitRequest> CREATOR = new Parcelable.Creator<KuaiQianSubmitRequest>() {

        @Override
        public KuaiQianSubmitRequest createFromParcel(Parcel in) {
            // Fields are package-private, so the creator can assign them directly without the
            // setters.
            KuaiQianSubmitRequest request = new KuaiQianSubmitRequest();
            request.uid = in.readLong();
            request.amount = in.readFloat();
            request.orderNo = in.readString();
            request.validCode = in.readString();
            request.phone = in.readString();
            // Passing the card class's own loader lets readParcelable find the class named in the
            // parcel; a loader that does not know app classes would fail to resolve it.
            request.card = in.readParcelable(KuaiQianCard.class.getClassLoader());
            request.identity = in.readParcelable(KuaiQianIdentity.class.getClassLoader());
            return request;
        }

        @Override
        public KuaiQianSubmitRequest[] newArray(int size) {
            return new KuaiQianSubmitRequest[size];
        }

    };

}
