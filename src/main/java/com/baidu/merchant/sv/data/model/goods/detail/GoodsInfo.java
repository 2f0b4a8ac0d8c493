package com.baidu.merchant.sv.data.model.goods.detail;

import java.io.Serializable;
import java.util.List;

/**
 * A goods' detail. Prices in fen; property holds label and value texts in turn.
 */
public class GoodsInfo implements Serializable {
    public long dealId;
    public int industryId;
    public long supplierId;
    public int cityId;
    public String image;
    public String serviceUrl;
    public String minTitle;
    public String title;
    public long settlePrice;
    public long marketPrice;
    public long currentPrice;
    public int minQuantity;
    public int saleCount;
    public List<String> property;
    public List<String> details;
    public String serviceSupplier;
    public String serviceSupplierPhone;
}
