/*
 * Serializable address record as returned by the address endpoints.
 */
package com.baidu.merchant.sv.data.model.Address;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

public class Address implements KeepAttr, Serializable {

    public long addressId;
    public String contactsName;
    public String region;
    public int regionId;
    public String address;
    public String telephone;
    public long userId;
    public String zipeCode;
    public String mobile;
    public String email;
    public String defaultAddr;

    /**
     * Joins region and address with one space, e.g. region X and address Y give "X Y"; a null
     * field prints as null.
     */
    public String getFullAddress() {
        return region + " " + address;
    }

}
