package com.baidu.merchant.sv.data.request;

/**
 * An order to submit: the goods, count, delivery address, invoice title and a note.
 */
public class OrderRequest {
    public long dealId;
    public int industryId;
    public long supplierId;
    public int cityId;
    public int areaId;
    public long addressId;
    public int count;
    public String invoiceTitle;
    public String descrip;
    public int chooseId;
    /** Invoice details of a company buyer. */
    public String taxpayerId;
    public String bank;
    public String bankAccount;
    /** The buying merchant, and the ids and names of its chosen branches (comma-separated). */
    public long merchantId;
    public String merchantName;
    public String chooseMerchants;
    public String chooseMerchantNames;
}
