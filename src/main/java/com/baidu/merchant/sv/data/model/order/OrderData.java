package com.baidu.merchant.sv.data.model.order;

import java.io.Serializable;

/**
 * Order data handed to the order confirm page.
 */
public class OrderData {

    /** The default delivery address and invoice title; addressId 0 means none yet. */
    public static class OrderAddressInfo implements Serializable {
        public long addressId;
        public String contactName;
        public String contactTel;
        public String address;
        public int regionId;
        public String invoiceTitle;
    }
}
