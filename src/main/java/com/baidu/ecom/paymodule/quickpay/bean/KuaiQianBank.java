/*
 * Describes one bank offered by the quick-pay flow, with an id and a display name. It serves both
 * as a plain bean and as a WheelData item, so a wheel picker can identify and label it.
 */
package com.baidu.ecom.paymodule.quickpay.bean;

import com.baidu.ecom.paymodule.base.Unprogardable;
import com.baidu.ecom.paymodule.base.widget.wheelview.WheelData;

/**
 * 快钱平台支持的银行
 */
public class KuaiQianBank implements WheelData, Unprogardable {

    /**
     * Fixed serialization version id; it only matters if this bean is serialized through one of
     * its supertypes.
     */
    private static final long serialVersionUID = 1L;
    // 银行ID
    private String bankId;
    // 银行名字
    private String bankName;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * The wheel id and label are bankId and bankName, the same values queryBankName matches on.
     */
    @Override
    public String getId() {
        return this.bankId;
    }

    @Override
    public String getName() {
        return this.bankName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String toString() {
        // Returns the bank name, so any widget that renders items through toString shows the same
        // label as getName; it is null until setBankName runs.
        return this.bankName;
    }
}
