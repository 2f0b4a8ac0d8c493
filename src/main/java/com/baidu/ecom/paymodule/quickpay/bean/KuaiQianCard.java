/*
 * Carries one bank card's number, expiry, security code, type and bank ids and names, masked card
 * number and phone, plus default and selected flags, and moves between Android components as a
 * Parcelable. writeToParcel writes the ten strings and then a two-element boolean array. The
 * package-private Parcel constructor reads them back in the same order, and CREATOR sends
 * createFromParcel to that constructor. The two orders must match field for field: adding or
 * moving a field on one side only shifts every later value into the wrong field.
 */
package com.baidu.ecom.paymodule.quickpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.ecom.paymodule.base.Unprogardable;

public class KuaiQianCard implements Parcelable, Unprogardable {
    // 银行卡号，必填
    private String cardNo;
    // 失效期，必填
    private String expiredDate;
    // 卡安全码，必填
    private String cvv2;
    // 卡类型
    private String cardType;
    // 银行ID
    private String bankId;
    // 银行名字
    private String bankName;
    // 卡类型名字
    private String cardTypeName;

    // 银行卡前6后4，绑卡的时候，返回银行卡信息可能需要
    private String shortCardNo;
    // 自定义
    private String cardOrg;
    // 绑定手机号码的前3后4，银行卡列表获取界面要显示的内容
    private String shortPhone;

    // 默认开启的银行卡
    private boolean isDefaultCard;
    // 当前选择的银行卡
    private boolean isSelected;

    /**
     * Leaves every string null and both flags false until the setters fill them.
     */
    public KuaiQianCard() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: card number, expiry, cvv2,
     * type, bank id, short card number, org, short phone, type name, bank name. It is
     * package-private, so outside code reaches it through CREATOR.
     */
    KuaiQianCard(Parcel in) {
        super();
        this.cardNo = in.readString();
        this.expiredDate = in.readString();
        this.cvv2 = in.readString();
        this.cardType = in.readString();
        this.bankId = in.readString();
        this.shortCardNo = in.readString();
        this.cardOrg = in.readString();
        this.shortPhone = in.readString();
        this.cardTypeName = in.readString();
        this.bankName = in.readString();
        // The flags arrive as one array written with the same length: index 0 is isSelected and
        // index 1 is isDefaultCard. readBooleanArray fills an existing array, so its size must
        // stay 2 to match the write side.
        boolean[] boolArr = new boolean[2];
        in.readBooleanArray(boolArr);
        this.isSelected = boolArr[0];
        this.isDefaultCard = boolArr[1];
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // ================accessors and mutators=================
    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardOrg() {
        return cardOrg;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getShortCardNo() {
        return shortCardNo;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public boolean isDefaultCard() {
        return isDefaultCard;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankname) {
        this.bankName = bankname;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardOrg(String cardOrg) {
        this.cardOrg = cardOrg;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setDefaultCard(boolean isDefaultCard) {
        this.isDefaultCard = isDefaultCard;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setShortCardNo(String shortCardNo) {
        this.shortCardNo = shortCardNo;
    }

    public void setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
    }

    // ============end accsssos and mutstors=====================
    // =============Parcelable 代码===========================
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.cardNo);
        dest.writeString(this.expiredDate);
        dest.writeString(this.cvv2);
        dest.writeString(this.cardType);
        dest.writeString(this.bankId);
        dest.writeString(this.shortCardNo);
        dest.writeString(this.cardOrg);
        dest.writeString(this.shortPhone);
        dest.writeString(this.cardTypeName);
        dest.writeString(this.bankName);

        // Order here is isSelected then isDefaultCard; the reading constructor relies on the same
        // two indices.
        boolean[] boolArr = new boolean[2];
        boolArr[0] = this.isSelected;
        boolArr[1] = this.isDefaultCard;
        dest.writeBooleanArray(boolArr);
    }

    /**
     * Android uses this to rebuild cards from a Parcel, including when KuaiQianSubmitRequest reads
     * its card back with readParcelable.
     */
    public static final Parcelable.Creator<KuaiQianCard> CREATOR = new Creator<KuaiQianCard>() {
        @Override
        public KuaiQianCard createFromParcel(Parcel source) {
            return new KuaiQianCard(source);
        }

        @Override
        public KuaiQianCard[] newArray(int size) {
            return new KuaiQianCard[size];
        }
    };

}
