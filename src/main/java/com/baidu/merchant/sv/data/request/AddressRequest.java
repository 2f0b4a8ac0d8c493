/*
 * Body of the save call; defaultAddr is an int here, while Address holds it as a string.
 */
package com.baidu.merchant.sv.data.request;

public class AddressRequest extends BaseRequest {

    public String contactsName;
    public String region;
    public int regionId;
    public String address;
    public String telephone;
    public int defaultAddr;

}
