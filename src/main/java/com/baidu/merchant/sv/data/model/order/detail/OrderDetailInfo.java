/*
 * The order detail that OrderService.orderDetail returns inside a DataResponse: the goods and
 * their money in fen, the delivery trace, the contact and invoice, time texts and the service
 * supplier with its phone.
 */
package com.baidu.merchant.sv.data.model.order.detail;

import java.io.Serializable;
import java.util.List;

/**
 * An order's detail. Money in fen; status is the order status code.
 */
public class OrderDetailInfo implements Serializable {
    public long orderId;
    public int status;
    public String dealName;
    public String title;
    public String tinyImage;
    public int count;
    public long unitPrice;
    public long totalMoney;
    public long traceMoney;
    public long discountMoney;
    public boolean showShip;
    public String traceMessage;
    public String traceTime;
    public String contactName;
    public String contactTel;
    public String address;
    public String invoiceTitle;
    public String descrip;
    public List<String> detailTimes;
    public String serviceSupplier;
    public String serviceSupplierPhone;
}
