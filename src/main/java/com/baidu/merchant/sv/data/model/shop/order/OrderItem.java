package com.baidu.merchant.sv.data.model.shop.order;

import java.io.Serializable;

/**
 * One order of a list. Money in fen; status is the order status code.
 */
public class OrderItem implements Serializable {
    public long orderId;
    public long totalMoney;
    public String dealName;
    public String title;
    public String supplierName;
    public int count;
    public long unitPrice;
    public String tinyImage;
    public int status;
}
