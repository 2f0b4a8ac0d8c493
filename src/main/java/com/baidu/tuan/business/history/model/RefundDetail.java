/*
 * Data holder with public fields and no logic; being Serializable, it can be put into an Intent or
 * Bundle as an extra and read back on the receiving page.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

/**
 * One pay-in-store consumption handed to the refund consultation page.
 */
public class RefundDetail implements KeepAttr, Serializable {
    public long logId;
    public String code;
    public long consumeTime;
    public String merchantName;
    public String customerPhone;
    public double consumptionPrice;
    public double freePayPrice;
    public double noneFreePayPrice;
}
