/*
 * Describes one card type by code and display name and exposes it to a wheel picker through
 * WheelData: getId returns the code, while getName and toString return the name. KuaiQianALLBank
 * holds an array of these for listing and for looking up names by code.
 */
package com.baidu.ecom.paymodule.quickpay.bean;

import com.baidu.ecom.paymodule.base.Unprogardable;
import com.baidu.ecom.paymodule.base.widget.wheelview.WheelData;

/**
 * 快钱平台支持的卡种类
 * 
 * 
 */
public class KuaiQianCardType implements WheelData, Unprogardable {
    /**
     * 信用卡类型
     */
    public static final String TYPE_CREDIT_CARD = "0001";

    private static final long serialVersionUID = 1L;
    // 卡类型
    private String cardType;
    // 卡类型名字
    private String cardTypeName;

    public String getCardType() {
        return cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    @Override
    public String getId() {
        return this.cardType;
    }

    @Override
    public String getName() {
        return this.cardTypeName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    @Override
    public String toString() {
        return this.cardTypeName;
    }

}
