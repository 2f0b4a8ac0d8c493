/*
 * Holds a card holder's ID document type, ID number and name, and passes them between Android
 * components as a Parcelable. writeToParcel writes the three strings in the order type, number,
 * name. CREATOR reads them back into a new instance in that same order, so the two must change
 * together. A new object starts with idType set to "0".
 */
package com.baidu.ecom.paymodule.quickpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.ecom.paymodule.base.Unprogardable;

public class KuaiQianIdentity implements Parcelable, Unprogardable {
    // 证件类型
    String idType = "0";
    // 证件号码
    String cardHolderId;
    // 持卡人姓名
    String cardHolderName;

    public String getCardHolderId() {
        return cardHolderId;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getIdType() {
        return idType;
    }

    public void setCardHolderId(String cardHolderId) {
        this.cardHolderId = cardHolderId;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with createFromParcel below; a mismatch swaps the ID number and
        // the name silently.
        dest.writeString(this.idType);
        dest.writeString(this.cardHolderId);
        dest.writeString(this.cardHolderName);
    }

    public static final Parcelable.Creator<KuaiQianIdentity> CREATOR = new Creator<KuaiQianIdentity>() {
        @Override
        public KuaiQianIdentity createFromParcel(Parcel source) {
            // The no-arg constructor sets idType to "0", but the read that follows overwrites it,
            // so a type parceled as null comes back null, not "0".
            KuaiQianIdentity identity = new KuaiQianIdentity();
            identity.idType = source.readString();
            identity.cardHolderId = source.readString();
            identity.cardHolderName = source.readString();
            return identity;
        }

        @Override
        public KuaiQianIdentity[] newArray(int size) {
            return new KuaiQianIdentity[size];
        }
    };
}
