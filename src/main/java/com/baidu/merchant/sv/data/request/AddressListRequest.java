/*
 * Body of the list call, adding the user id as a string to the paging fields.
 */
package com.baidu.merchant.sv.data.request;

public class AddressListRequest extends PagedRequest {
    public String userId;
}
