/*
 * Body of the edit call: the same fields as AddressRequest plus the addressId of the address to
 * change.
 */
package com.baidu.merchant.sv.data.request;

public class AddressEditRequest extends BaseRequest {
    public long addressId;
    public String contactsName;
    public String region;
    public int regionId;
    public String address;
    public String telephone;
    public int defaultAddr;
}
